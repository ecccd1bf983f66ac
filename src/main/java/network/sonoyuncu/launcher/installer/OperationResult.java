package network.sonoyuncu.launcher.installer;

/**
 * The result of one download attempt.
 */
public class OperationResult {

	private final DownloadStatus status;

	public OperationResult(DownloadStatus status) {
		this.status = status;
	}

	public DownloadStatus getStatus(Object[] args) {
		return status;
	}
}
