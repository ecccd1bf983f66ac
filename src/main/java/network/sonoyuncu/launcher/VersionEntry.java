package network.sonoyuncu.launcher;

import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson$VersionInfo;

/**
 * A version from the manifest, with the name of the source it came from.
 */
public class VersionEntry {

	private final String source;
	private final MinecraftVersionManifestJson$VersionInfo version;

	public VersionEntry(String source, MinecraftVersionManifestJson$VersionInfo version) {
		this.source = source;
		this.version = version;
	}

	public String getSource(Object[] args) {
		return source;
	}

	public MinecraftVersionManifestJson$VersionInfo getVersion(Object[] args) {
		return version;
	}
}
