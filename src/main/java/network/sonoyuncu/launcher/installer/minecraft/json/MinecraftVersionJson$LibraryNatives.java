package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

/**
 * The natives classifier of a library for each operating system.
 */
public class MinecraftVersionJson$LibraryNatives {

	@Expose
	private String windows;
	@Expose
	private String osx;
	@Expose
	private String linux;

	public String getWindows(Object[] args) {
		return windows;
	}

	public String getOsx(Object[] args) {
		return osx;
	}

	public String getLinux(Object[] args) {
		return linux;
	}
}
