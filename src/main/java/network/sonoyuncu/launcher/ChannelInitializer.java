package network.sonoyuncu.launcher;

import io.netty.channel.Channel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;

/**
 * Builds a connection's pipeline: the cipher, the frames (a 4-byte length before each packet),
 * the packets, and the NetClient, which it hands to the ServerConnector.
 */
public class ChannelInitializer extends io.netty.channel.ChannelInitializer<Channel> {

	private final ServerConnector connector;

	public ChannelInitializer(ServerConnector connector) {
		this.connector = connector;
	}

	@Override
	protected void initChannel(Channel channel) {
		NetClient client = new NetClient(connector);
		channel.pipeline()
				.addLast("cipher", new NetClient.Ciphering(client.getRegistry(new Object[0])))
				.addLast("frame-decoder", new LengthFieldBasedFrameDecoder(1 << 21, 0, 4, 0, 4))
				.addLast("frame-encoder", new LengthFieldPrepender(4))
				.addLast("packets", new NetClient.Packets(client.getRegistry(new Object[0])))
				.addLast("client", client);
		ServerConnector.setClient(new Object[] { connector, client });
	}
}
