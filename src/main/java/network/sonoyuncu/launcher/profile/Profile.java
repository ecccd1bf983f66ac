package network.sonoyuncu.launcher.profile;

import java.io.File;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.Gson;

/**
 * The user's launch profile, stored as JSON: player name, game version, game directory, memory
 * in MB and two options. ProfileLoader drops a stored profile with an empty field.
 */
public class Profile {

	private static String[] flags = new String[0];

	private String username;
	private String version;
	private String gameDir;
	private long memory;
	private boolean fullscreen;
	private boolean sharedFolder;

	public static String[] getFlags() {
		return flags;
	}

	/**
	 * args[0] is the profile's JSON file; returns null when it does not exist.
	 */
	public static Profile load(Object[] args) throws Exception {
		File file = (File) args[0];
		if (!file.isFile()) {
			return null;
		}
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Profile.class);
		}
	}

	/**
	 * A quarter of the machine's memory in MB, kept within 1024..4096.
	 */
	public static Long getDefaultMemory(Object[] args) {
		return Math.max(1024L, Math.min(4096L, getTotalMemory(args) / 4L));
	}

	public static int getTotalMemory(Object[] args) {
		com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		return (int) (os.getTotalMemorySize() / (1024L * 1024L));
	}

	/**
	 * A player name is letters, digits and underscores only.
	 */
	public boolean isInvalid(Object[] args) {
		return username == null || !username.matches("[A-Za-z0-9_]+");
	}

	public String getUsername(Object[] args) {
		return username;
	}

	public void setUsername(Object[] args) {
		this.username = (String) args[0];
	}

	public String getVersion(Object[] args) {
		return version;
	}

	public void setVersion(Object[] args) {
		this.version = (String) args[0];
	}

	public void setGameDir(Object[] args) {
		this.gameDir = ((File) args[0]).getPath();
	}

	public long getMemory(Object[] args) {
		return memory;
	}

	public void setMemory(Object[] args) {
		this.memory = (Long) args[0];
	}

	public void setFullscreen(Object[] args) {
		this.fullscreen = (Boolean) args[0];
	}

	public boolean isSharedFolder(Object[] args) {
		return sharedFolder;
	}

	public void setSharedFolder(Object[] args) {
		this.sharedFolder = (Boolean) args[0];
	}
}
