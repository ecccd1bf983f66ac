package network.sonoyuncu.launcher;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.filter.AbstractFilter;

/**
 * Watches the launcher's log: it keeps the last message and lets every event through.
 */
public class SendCompletionListener extends AbstractFilter {

	private final Launcher2 launcher;
	private volatile String lastMessage;

	SendCompletionListener(Launcher2 launcher) {
		this.launcher = launcher;
	}

	@Override
	public Result filter(LogEvent event) {
		lastMessage = event.getMessage().getFormattedMessage();
		return Result.NEUTRAL;
	}
}
