package network.sonoyuncu.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import network.sonoyuncu.launcher.json.models.LauncherConfigurationJSON;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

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

	/**
	 * Reads the configuration; one that cannot be read or parsed is logged and left unset.
	 */
	public void load(Object[] args) throws Exception {
		String location = System.getProperty("launcher.config");
		if (location == null) {
			return;
		}
		try (InputStream in = new URL(location).openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			configuration = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(reader, LauncherConfigurationJSON.class);
		} catch (IOException | JsonParseException e) {
			LogManager.getRootLogger().log(Level.WARN, "Cannot read the configuration at " + location, e);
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
