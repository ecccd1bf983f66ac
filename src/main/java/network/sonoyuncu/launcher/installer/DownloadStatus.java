package network.sonoyuncu.launcher.installer;

public enum DownloadStatus {
	SUCCESS, SUCCESS_WITHOUT_DOWNLOAD, DOWNLOAD_CANCEL_REQESTED, DOWNLOAD_FAILED, HASH_MISMATCH
}
