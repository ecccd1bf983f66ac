package network.sonoyuncu.launcher.installer.minecraft.json;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import network.sonoyuncu.launcher.installer.HashAlgorithm;

/**
 * Base of the game's JSON documents. Only fields marked with Expose are read.
 */
public abstract class MinecraftJson {

	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	/**
	 * args: the document's location (a URL), the class to read it as.
	 */
	public static MinecraftJson load(Object[] args) throws Exception {
		String location = (String) args[0];
		Class<? extends MinecraftJson> type = (Class<? extends MinecraftJson>) args[1];
		try (InputStream in = new URL(location).openStream()) {
			return read(in, type);
		}
	}

	/**
	 * args: the cache file, the document's URL, its SHA-1, the class to read it as. The cached
	 * file is used while its SHA-1 matches; otherwise it is downloaded again first.
	 */
	public static MinecraftJson loadCached(Object[] args) throws Exception {
		File file = (File) args[0];
		String url = (String) args[1];
		String sha1 = (String) args[2];
		Class<? extends MinecraftJson> type = (Class<? extends MinecraftJson>) args[3];
		if (!file.isFile() || (sha1 != null && !sha1.equalsIgnoreCase(HashAlgorithm.SHA1.hash(new Object[] { file })))) {
			file.getAbsoluteFile().getParentFile().mkdirs();
			try (InputStream in = new URL(url).openStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		try (InputStream in = Files.newInputStream(file.toPath())) {
			return read(in, type);
		}
	}

	private static MinecraftJson read(InputStream in, Class<? extends MinecraftJson> type) throws Exception {
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, type);
		}
	}
}
