package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

/**
 * The version's asset index: its id, which names the cached index file, its URL and SHA-1.
 */
public class MinecraftVersionJson$AssetIndex {

	@Expose
	private String id;
	@Expose
	private String url;
	@Expose
	private String sha1;

	public String getId(Object[] args) {
		return id;
	}

	public String getUrl(Object[] args) {
		return url;
	}

	public String getSha1(Object[] args) {
		return sha1;
	}
}
