package network.sonoyuncu.launcher;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the game from its jar and libraries.
 */
public class UrlClassLoader extends URLClassLoader {

	public UrlClassLoader(URL[] urls) {
		super(urls, UrlClassLoader.class.getClassLoader());
	}
}
