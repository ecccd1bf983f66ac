package network.sonoyuncu.launcher;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * Ends the ServerConnector's connecting state once the connect attempt is over, and tells its
 * listener when the attempt failed.
 */
public class ConnectListener implements ChannelFutureListener {

	private final ServerConnector connector;

	public ConnectListener(ServerConnector connector) {
		this.connector = connector;
	}

	@Override
	public void operationComplete(ChannelFuture future) {
		ServerConnector.setConnecting(new Object[] { connector, false });
		Lifecycle listener = ServerConnector.peekListener(new Object[] { connector });
		if (!future.isSuccess() && listener != null) {
			listener.onClose(new Object[] { future.cause() });
		}
	}
}
