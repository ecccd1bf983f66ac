package network.sonoyuncu.launcher.soclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.channel.Channel;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * The network's in-game client: the classes and resources it provides by name, and the channel
 * it sends the game's packets on.
 */
public class SOClient {

	private final Map<String, byte[]> classes = new ConcurrentHashMap<>();
	private final Map<String, byte[]> resources = new ConcurrentHashMap<>();

	public boolean hasClass(String name) {
		return classes.containsKey(name);
	}

	public boolean hasResource(String name) {
		return resources.containsKey(name);
	}

	/**
	 * The resource path of a class name.
	 */
	public String describe(String name) {
		return name.replace('.', '/') + ".class";
	}

	public byte[] getResource(String name) {
		return resources.get(name);
	}

	/**
	 * The bytes to define for a class: the client's own version where it has one.
	 */
	public Object transform(String name, byte[] bytes) {
		byte[] own = classes.get(name);
		return own != null ? own : bytes;
	}

	public void sendPacket(Object packet, Channel channel, GenericFutureListener[] listeners) {
		channel.writeAndFlush(packet).addListeners(listeners);
	}
}
