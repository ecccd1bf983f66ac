package network.sonoyuncu.launcher.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The digest a download is checked with.
 */
public enum HashAlgorithm {
	SHA1("SHA-1");

	private final String digestName;

	HashAlgorithm(String digestName) {
		this.digestName = digestName;
	}

	/**
	 * args[0] is the file; returns its digest as lower-case hex.
	 */
	public String hash(Object[] args) throws Exception {
		File file = (File) args[0];
		MessageDigest digest = MessageDigest.getInstance(digestName);
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
