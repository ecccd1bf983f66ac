package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;
import java.net.URL;

import network.sonoyuncu.launcher.installer.DownloadOutcome;
import network.sonoyuncu.launcher.installer.Downloadable;
import network.sonoyuncu.launcher.installer.HashAlgorithm;

/**
 * One file of a version that the JSON names by URL and SHA-1, with no step before or after its
 * download.
 */
abstract class FileDownload implements Downloadable {

	private final File file;
	private final String url;
	private final String sha1;

	FileDownload(File file, String url, String sha1) {
		this.file = file;
		this.url = url;
		this.sha1 = sha1;
	}

	@Override
	public HashAlgorithm getHashAlgorithm(Object[] args) {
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
	public boolean isSuccess(Object[] args) {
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
	public String getExpectedHash(Object[] args) {
		return (HashAlgorithm) args[0] == HashAlgorithm.SHA1 ? sha1 : null;
	}

	@Override
	public URL getUrl(Object[] args) {
		try {
			return new URL(url);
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
	}
}
