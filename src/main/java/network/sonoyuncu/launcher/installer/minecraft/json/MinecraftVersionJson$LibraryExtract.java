package network.sonoyuncu.launcher.installer.minecraft.json;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * The entry prefixes left out when a natives jar is extracted.
 */
public class MinecraftVersionJson$LibraryExtract {

	@Expose
	private List<String> exclude;

	public List<String> getExclude(Object[] args) {
		return exclude;
	}
}
