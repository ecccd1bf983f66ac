package network.sonoyuncu.launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;

/**
 * The launcher's console: reads lines typed on standard input and keeps the last one.
 */
public class Controller {

	private final AtomicReference<String> lastLine = new AtomicReference<>();

	public void start(Object[] args) {
		StringValueConsumer consumer = new StringValueConsumer(this, lastLine);
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				String line;
				while ((line = in.readLine()) != null) {
					consumer.accept(line);
					LogManager.getRootLogger().info("> " + lastLine.get());
				}
			} catch (Exception e) {
				LogManager.getRootLogger().warn("console closed", e);
			}
		});
		reader.setDaemon(true);
		reader.start();
	}
}
