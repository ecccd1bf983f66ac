package network.sonoyuncu.launcher;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.GsonBuilder;

import network.sonoyuncu.launcher.json.models.LauncherConfigurationJSON;

/**
 * The launcher's configuration, read from the location in the launcher.config setting (a URL,
 * such as a file: URL on this machine).
 */
public class ConfigSource {

	private final Launcher2 launcher;
	private LauncherConfigurationJSON configuration;
	private final ObjectStore store = new ObjectStore();

	public ConfigSource(Launcher2 launcher) {
		this.launcher = launcher;
	}

	public void load(Object[] args) throws Exception {
		String location = System.getProperty("launcher.config");
		if (location == null) {
			return;
		}
		try (InputStream in = new URL(location).openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			configuration = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(reader, LauncherConfigurationJSON.class);
		}
	}

	/**
	 * Fills the store from the configuration's values.
	 */
	public void fillStore(Object[] args) {
		if (configuration != null && configuration.getValues(args) != null) {
			store.putAll(new Object[] { configuration.getValues(args) });
		}
	}

	public boolean isLoaded(Object[] args) {
		return configuration != null;
	}

	/**
	 * Whether the configuration lets this launcher run.
	 */
	public boolean isEnabled(Object[] args) {
		return configuration != null && configuration.isEnabled(args);
	}

	public LauncherConfigurationJSON getConfiguration(Object[] args) {
		return configuration;
	}

	public ObjectStore getStore(Object[] args) {
		return store;
	}
}
