package network.sonoyuncu.launcher.installer.minecraft.json;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;

/**
 * One game version's JSON: its libraries, assets, client downloads and launch arguments.
 */
public class MinecraftVersionJson extends MinecraftJson {

	@Expose
	private String id;
	@Expose
	private String type;
	@Expose
	private String mainClass;
	@Expose
	private String minecraftArguments;
	@Expose
	private String assets;
	@Expose
	private MinecraftVersionJson$AssetIndex assetIndex;
	@Expose
	private Map<String, MinecraftVersionJson$DownloadInfo> downloads;
	@Expose
	private List<MinecraftVersionJson$LibraryInfo> libraries;

	public String getId(Object[] args) {
		return id;
	}

	public String getType(Object[] args) {
		return type;
	}

	public String getMainClass(Object[] args) {
		return mainClass;
	}

	public String getMinecraftArguments(Object[] args) {
		return minecraftArguments;
	}

	public String getAssets(Object[] args) {
		return assets;
	}

	public MinecraftVersionJson$AssetIndex getAssetIndex(Object[] args) {
		return assetIndex;
	}

	/**
	 * args[0] is the download's key, such as "client".
	 */
	public MinecraftVersionJson$DownloadInfo getDownload(Object[] args) {
		return downloads == null ? null : downloads.get((String) args[0]);
	}

	public List<MinecraftVersionJson$LibraryInfo> getLibraries(Object[] args) {
		return libraries;
	}
}
