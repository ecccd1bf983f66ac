package network.sonoyuncu.launcher.installer.minecraft.json;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * One library of a version, with its downloads, natives, extraction rules and OS rules.
 */
public class MinecraftVersionJson$LibraryInfo {

	@Expose
	private String name;
	@Expose
	private MinecraftVersionJson$LibraryDownloads downloads;
	@Expose
	private MinecraftVersionJson$LibraryNatives natives;
	@Expose
	private MinecraftVersionJson$LibraryExtract extract;
	@Expose
	private List<MinecraftVersionJson$LibraryRule> rules;

	public String getName(Object[] args) {
		return name;
	}

	public MinecraftVersionJson$LibraryDownloads getDownloads(Object[] args) {
		return downloads;
	}

	public MinecraftVersionJson$LibraryNatives getNatives(Object[] args) {
		return natives;
	}

	public MinecraftVersionJson$LibraryExtract getExtract(Object[] args) {
		return extract;
	}

	public List<MinecraftVersionJson$LibraryRule> getRules(Object[] args) {
		return rules;
	}
}
