package network.sonoyuncu.launcher;

/**
 * Serves the game's classes and resources by name, and transforms a class's bytes as it is
 * defined: args of transform are the loader, the class name and its bytes.
 */
public abstract class Codec {
	public abstract boolean hasClass(Object[] args);

	public abstract boolean hasResource(Object[] args);

	public abstract String describe(Object[] args);

	public abstract byte[] getResource(Object[] args);

	public abstract boolean isValid(Object[] args);

	public abstract Object transform(Object[] args);
}
