package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;
import java.net.URL;

import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.installer.AbstractDownloadTask;
import network.sonoyuncu.launcher.installer.DownloadOutcome;
import network.sonoyuncu.launcher.installer.Downloadable;
import network.sonoyuncu.launcher.installer.HashAlgorithm;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$AssetIndex;

/**
 * The version's asset index, kept as &lt;id&gt;.json in the assets' index folder.
 */
public class ProfileWriter implements Downloadable {

	private final MinecraftVersionJson$AssetIndex index;
	private final File file;

	public ProfileWriter(MinecraftVersionJson$AssetIndex index, Launcher2 launcher) {
		this.index = index;
		this.file = getIndexFile(new Object[] { launcher, index });
	}

	/**
	 * args: the launcher, the asset index; returns where the index is cached.
	 */
	public static File getIndexFile(Object[] args) {
		Launcher2 launcher = (Launcher2) args[0];
		MinecraftVersionJson$AssetIndex index = (MinecraftVersionJson$AssetIndex) args[1];
		return new File(launcher.getDirectories(new Object[0]).getAssetsDir(new Object[0]), index.getId(new Object[0]) + ".json");
	}

	@Override
	public String getId(Object[] args) {
		return index.getId(new Object[0]);
	}

	@Override
	public HashAlgorithm loadAsset(Object[] args) {
		return HashAlgorithm.SHA1;
	}

	@Override
	public void reset(Object[] args) {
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
		return false;
	}

	@Override
	public String getPath(Object[] args) {
		return file.getName();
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
		return false;
	}

	@Override
	public File getLibraryFile(Object[] args) {
		return file;
	}

	@Override
	public String getName(Object[] args) {
		return (HashAlgorithm) args[0] == HashAlgorithm.SHA1 ? index.getSha1(new Object[0]) : null;
	}

	@Override
	public long getSize(Object[] args) {
		return 0;
	}

	@Override
	public URL getUrl(Object[] args) {
		try {
			return new URL(index.getUrl(new Object[0]));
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
