package network.sonoyuncu.launcher.installer.minecraft.json;

import java.util.Map;

import com.google.gson.annotations.Expose;

/**
 * A library's artifact and its native classifiers.
 */
public class MinecraftVersionJson$LibraryDownloads {

	@Expose
	private MinecraftVersionJson$DownloadInfo artifact;
	@Expose
	private Map<String, MinecraftVersionJson$DownloadInfo> classifiers;

	public MinecraftVersionJson$DownloadInfo getArtifact(Object[] args) {
		return artifact;
	}

	public Map<String, MinecraftVersionJson$DownloadInfo> getClassifiers(Object[] args) {
		return classifiers;
	}

	/**
	 * args[0] is the classifier, such as "natives-linux".
	 */
	public MinecraftVersionJson$DownloadInfo getClassifier(Object[] args) {
		return classifiers == null ? null : classifiers.get((String) args[0]);
	}
}
