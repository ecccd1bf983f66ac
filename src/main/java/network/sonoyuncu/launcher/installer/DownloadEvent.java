package network.sonoyuncu.launcher.installer;

public enum DownloadEvent {
	DOWNLOADER_INFO, DOWNLOADER_NEXT_FILE
}
