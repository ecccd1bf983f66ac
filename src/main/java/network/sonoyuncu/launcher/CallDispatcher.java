package network.sonoyuncu.launcher;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.logging.log4j.LogManager;

/**
 * Runs calls handed to it on the launcher's DispatchThread, off the Swing thread.
 */
public class CallDispatcher implements Handler2 {

	private final Launcher2 launcher;
	private final Queue<Runnable> calls = new ConcurrentLinkedQueue<>();

	public CallDispatcher(Launcher2 launcher) {
		this.launcher = launcher;
	}

	public void start(Object[] args) throws Throwable {
		launcher.getDispatchThread(new Object[0]).register(new Object[] { this });
	}

	public void call(Object[] args) {
		calls.add((Runnable) args[0]);
	}

	@Override
	public Mode getMode(Object[] args) {
		return Mode.INFINITE;
	}

	@Override
	public String getId(Object[] args) {
		return "calls";
	}

	@Override
	public boolean isReady(Object[] args) {
		return !calls.isEmpty();
	}

	@Override
	public void handle(Object[] args) {
		Runnable call;
		while ((call = calls.poll()) != null) {
			call.run();
		}
	}

	@Override
	public void onError(Object[] args) {
		LogManager.getRootLogger().warn("call failed", (Exception) args[0]);
	}
}
