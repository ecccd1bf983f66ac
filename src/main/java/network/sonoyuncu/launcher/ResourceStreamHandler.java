package network.sonoyuncu.launcher;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

/**
 * Opens the memory: URLs of EncryptedClassLoader's resources from the bytes it holds by path.
 */
class ResourceStreamHandler extends URLStreamHandler {

	private final Map<String, byte[]> entries;

	ResourceStreamHandler(Map<String, byte[]> entries) {
		this.entries = entries;
	}

	@Override
	protected URLConnection openConnection(URL url) {
		return new ByteArrayURLConnection(this, url, entries.get(url.getPath().substring(1)));
	}
}
