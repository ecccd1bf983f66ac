package network.sonoyuncu.launcher;

import java.io.File;
import java.lang.reflect.Method;

import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;

import org.apache.logging.log4j.LogManager;

/**
 * Runs the version's main class with the game's arguments, inside the class loader it is given.
 */
public class LaunchThread extends Thread {

	private final MinecraftVersionJson versionJson;
	private final String[] arguments;
	private final ClassLoader loader;

	public LaunchThread(MinecraftVersionJson versionJson, String[] arguments, ClassLoader loader) {
		this.versionJson = versionJson;
		this.arguments = arguments;
		this.loader = loader;
		setContextClassLoader(loader);
	}

	/**
	 * args[0] is a folder of native libraries; it is added to java.library.path.
	 */
	public static void addNativesPath(Object[] args) {
		String path = (String) args[0];
		String current = System.getProperty("java.library.path", "");
		System.setProperty("java.library.path", current.isEmpty() ? path : path + File.pathSeparator + current);
	}

	@Override
	public void run() {
		try {
			Class<?> main = Class.forName(versionJson.getMainClass(new Object[0]), true, loader);
			Method method = main.getMethod("main", String[].class);
			method.invoke(null, (Object) arguments);
		} catch (Exception e) {
			LogManager.getRootLogger().warn(versionJson.getId(new Object[0]), e);
		}
	}
}
