package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;

import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$AssetIndex;

/**
 * The version's asset index, kept as &lt;id&gt;.json in the assets' index folder. Its size is not
 * known beforehand.
 */
public class ProfileWriter extends FileDownload {

	private final MinecraftVersionJson$AssetIndex index;

	public ProfileWriter(MinecraftVersionJson$AssetIndex index, Launcher2 launcher) {
		super(getIndexFile(new Object[] { launcher, index }), index.getUrl(new Object[0]), index.getSha1(new Object[0]));
		this.index = index;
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
	public boolean isValid(Object[] args) {
		return false;
	}

	@Override
	public long getSize(Object[] args) {
		return 0;
	}
}
