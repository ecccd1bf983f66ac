/*
 * Base type for commands that receive their arguments as an untyped array.
 */
package unnamed;

public abstract class AbstractCommand {
	public abstract void execute(Object[] args);
}
