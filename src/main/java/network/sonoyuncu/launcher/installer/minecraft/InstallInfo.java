package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;

import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$DownloadInfo;

/**
 * The version's client jar, kept as &lt;id&gt;.jar in the version's folder. With force set, a jar
 * that is in place is fetched again. A game version other than the JSON's own id marks the
 * network's own client, which is loaded from memory.
 */
public class InstallInfo extends FileDownload {

	private final MinecraftVersionJson versionJson;
	private final MinecraftVersionJson$DownloadInfo client;
	private final String gameVersion;

	public InstallInfo(MinecraftVersionJson versionJson, Launcher2 launcher, boolean force, String gameVersion) {
		this(versionJson, versionJson.getDownload(new Object[] { "client" }), new File(
				launcher.getDirectories(new Object[0]).ensureVersionFolderForJson(new Object[] { versionJson }),
				versionJson.getId(new Object[0]) + ".jar"), force, gameVersion);
	}

	private InstallInfo(MinecraftVersionJson versionJson, MinecraftVersionJson$DownloadInfo client, File jar, boolean force,
			String gameVersion) {
		super(jar, client.getUrl(new Object[0]), client.getSha1(new Object[0]));
		this.versionJson = versionJson;
		this.client = client;
		this.gameVersion = gameVersion;
		if (force) {
			jar.delete();
		}
	}

	public File getJarFile(Object[] args) {
		return getLibraryFile(args);
	}

	public boolean isProtected(Object[] args) {
		return gameVersion != null && !gameVersion.equals(versionJson.getId(new Object[0]));
	}

	@Override
	public String getId(Object[] args) {
		return versionJson.getId(new Object[0]);
	}

	@Override
	public boolean isValid(Object[] args) {
		return true;
	}

	@Override
	public void reset(Object[] args) {
		client.setSize(args);
	}

	@Override
	public long getSize(Object[] args) {
		return client.getSize(new Object[0]);
	}
}
