package network.sonoyuncu.launcher;

/**
 * A version manifest source: its name and the location of its manifest.
 */
public class ValuePair {

	private final String key;
	private final String value;

	public ValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey(Object[] args) {
		return key;
	}

	public String getValue(Object[] args) {
		return value;
	}
}
