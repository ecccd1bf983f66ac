package network.sonoyuncu.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the version manifest sources, then builds the VersionManifestCache over them.
 */
public class ArrayCollector {

	private final List<ValuePair> sources = new ArrayList<>();

	/**
	 * args: the source, the location of its manifest.
	 */
	public ArrayCollector add(Object[] args) {
		sources.add(new ValuePair(((ConfigSource2) args[0]).name(), (String) args[1]));
		return this;
	}

	public VersionManifestCache build(Object[] args) throws Exception {
		return new VersionManifestCache(sources.toArray(new ValuePair[0]), null);
	}
}
