package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

/**
 * A downloadable file of a version: its URL, its path in the libraries folder, SHA-1 and size.
 */
public class MinecraftVersionJson$DownloadInfo {

	@Expose
	private String path;
	@Expose
	private String url;
	@Expose
	private String sha1;
	@Expose
	private long size;

	public String getPath(Object[] args) {
		return path;
	}

	public String getUrl(Object[] args) {
		return url;
	}

	public String getSha1(Object[] args) {
		return sha1;
	}

	public long getSize(Object[] args) {
		return size;
	}

	public void setSize(Object[] args) {
		this.size = (Long) args[0];
	}
}
