package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;
import java.net.URL;

import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.installer.AbstractDownloadTask;
import network.sonoyuncu.launcher.installer.DownloadOutcome;
import network.sonoyuncu.launcher.installer.Downloadable;
import network.sonoyuncu.launcher.installer.HashAlgorithm;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$DownloadInfo;

/**
 * The version's client jar, kept as versions/&lt;id&gt;/&lt;id&gt;.jar. With force set, a jar that is in
 * place is fetched again. A game version other than the JSON's own id marks the network's own
 * client, which is loaded from memory.
 */
public class InstallInfo implements Downloadable {

	private final MinecraftVersionJson versionJson;
	private final MinecraftVersionJson$DownloadInfo client;
	private final File jarFile;
	private final boolean force;
	private final String gameVersion;

	public InstallInfo(MinecraftVersionJson versionJson, Launcher2 launcher, boolean force, String gameVersion) {
		this.versionJson = versionJson;
		this.client = versionJson.getDownload(new Object[] { "client" });
		this.force = force;
		this.gameVersion = gameVersion;
		File folder = launcher.getDirectories(new Object[0]).ensureVersionFolderForJson(new Object[] { versionJson });
		this.jarFile = new File(folder, versionJson.getId(new Object[0]) + ".jar");
		if (force) {
			jarFile.delete();
		}
	}

	public File getJarFile(Object[] args) {
		return jarFile;
	}

	public boolean isProtected(Object[] args) {
		return gameVersion != null && !gameVersion.equals(versionJson.getId(new Object[0]));
	}

	@Override
	public String getId(Object[] args) {
		return versionJson.getId(new Object[0]);
	}

	@Override
	public HashAlgorithm loadAsset(Object[] args) {
		return HashAlgorithm.SHA1;
	}

	@Override
	public void reset(Object[] args) {
		client.setSize(args);
	}

	@Override
	public void clearCache(Object[] args) {
	}

	@Override
	public boolean isEnabled(Object[] args) {
		return true;
	}

	@Override
	public boolean isValid(Object[] args) {
		return true;
	}

	@Override
	public String getPath(Object[] args) {
		return jarFile.getName();
	}

	@Override
	public void save(Object[] args) {
	}

	@Override
	public void flush(Object[] args) {
	}

	@Override
	public boolean exists(Object[] args) {
		return (DownloadOutcome) args[0] == DownloadOutcome.SUCCESS;
	}

	@Override
	public boolean isReadOnly(Object[] args) {
		return true;
	}

	@Override
	public boolean isDirty(Object[] args) {
		return force;
	}

	@Override
	public File getLibraryFile(Object[] args) {
		return jarFile;
	}

	@Override
	public String getName(Object[] args) {
		return (HashAlgorithm) args[0] == HashAlgorithm.SHA1 ? client.getSha1(new Object[0]) : null;
	}

	@Override
	public long getSize(Object[] args) {
		return client.getSize(new Object[0]);
	}

	@Override
	public URL getUrl(Object[] args) {
		try {
			return new URL(client.getUrl(new Object[0]));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean hasUpdate(Object[] args) {
		return true;
	}

	@Override
	public int getRetryCount(Object[] args) {
		return 5;
	}

	@Override
	public void close(Object[] args) {
		AbstractDownloadTask task = (AbstractDownloadTask) args[0];
	}
}
