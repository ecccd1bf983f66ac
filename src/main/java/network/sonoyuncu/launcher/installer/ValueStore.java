package network.sonoyuncu.launcher.installer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ValueStore {
	
	private Map<String, Object> values = new HashMap<>();

	public void put(Object[] args) {
		
		String key = (String) args[0];
		Object value = args[1];

		values.put(key, value);
	}

	public Object get(Object[] args) {
		
		String key = (String) args[0];

		return values.get(key);
	}

	/**
	 * Every value held, for a reader that does not know the keys.
	 */
	public Collection<Object> values(Object[] args) {
		return values.values();
	}
}
