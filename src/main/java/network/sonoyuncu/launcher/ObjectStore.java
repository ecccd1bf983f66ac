package network.sonoyuncu.launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration's named values.
 */
public class ObjectStore {

	private final Map<String, String> values = new HashMap<>();

	public void putAll(Object[] args) {
		values.putAll((Map<String, String>) args[0]);
	}

	/**
	 * args[0] is a key; returns the running launcher's value for it, or the key when it has none.
	 */
	public static String lookup(Object[] args) {
		ConfigSource config = Launcher2.instance == null ? null : Launcher2.instance.getConfig(new Object[0]);
		String value = config == null ? null : config.getStore(args).get(args);
		return value != null ? value : (String) args[0];
	}

	public String get(Object[] args) {
		return values.get((String) args[0]);
	}
}
