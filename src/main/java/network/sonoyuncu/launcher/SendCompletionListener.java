package network.sonoyuncu.launcher;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.filter.AbstractFilter;

/**
 * The filter Launcher2 adds to the log; it lets every event through.
 */
public class SendCompletionListener extends AbstractFilter {

	private final Launcher2 launcher;

	SendCompletionListener(Launcher2 launcher) {
		this.launcher = launcher;
	}

	@Override
	public Result filter(LogEvent event) {
		return Result.NEUTRAL;
	}
}
