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

	public String get(Object[] args) {
		return values.get((String) args[0]);
	}
}
