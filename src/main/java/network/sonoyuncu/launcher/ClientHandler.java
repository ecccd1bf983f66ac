package network.sonoyuncu.launcher;

import java.util.ArrayList;
import java.util.List;

import io.netty.channel.Channel;

/**
 * What OutboundPacketHandler reports to: a monitor that records the packets written and a
 * watcher that takes the channel once a packet the monitor's codec matches goes out.
 */
public class ClientHandler {

	final PacketMonitor packetMonitor;
	final ChannelWatcher channelWatcher = new ChannelWatcher();

	public ClientHandler(PacketCodec codec) {
		this.packetMonitor = new PacketMonitor(codec);
	}

	static class PacketMonitor {

		private final List<Object> packets = new ArrayList<>();
		private final PacketCodec codec;

		PacketMonitor(PacketCodec codec) {
			this.codec = codec;
		}

		void record(Object[] args) {
			packets.add(args[0]);
		}

		boolean isActive(Object[] args) {
			return codec != null;
		}

		PacketCodec getCodec(Object[] args) {
			return codec;
		}
	}

	static class ChannelWatcher {

		private volatile Channel channel;

		boolean isRunning(Object[] args) {
			return channel != null && channel.isActive();
		}

		void start(Object[] args) {
			channel = (Channel) args[0];
		}
	}
}
