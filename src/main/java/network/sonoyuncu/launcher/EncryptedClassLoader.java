package network.sonoyuncu.launcher;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import network.sonoyuncu.launcher.installer.minecraft.InstallInfo;

/**
 * Loads the libraries from their URLs and the game from its jar held in memory: the jar is
 * read once, and its classes and resources are served from those bytes, never from a file the
 * game could reach by path.
 */
public class EncryptedClassLoader extends URLClassLoader {

	private final Map<String, byte[]> entries = new HashMap<>();
	private final ResourceStreamHandler handler = new ResourceStreamHandler(entries);

	public EncryptedClassLoader(URL[] libraries, InstallInfo installInfo) throws IOException {
		super(libraries, EncryptedClassLoader.class.getClassLoader());
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(installInfo.getJarFile(new Object[0]).toPath()))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					entries.put(entry.getName(), in.readAllBytes());
				}
			}
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] bytes = entries.get(name.replace('.', '/') + ".class");
		if (bytes == null) {
			return super.findClass(name);
		}
		return defineClass(name, bytes, 0, bytes.length);
	}

	@Override
	public URL findResource(String name) {
		if (!entries.containsKey(name)) {
			return super.findResource(name);
		}
		try {
			return new URL("memory", null, -1, "/" + name, handler);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
