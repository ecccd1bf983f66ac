package network.sonoyuncu.launcher;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.ByteToMessageCodec;

/**
 * The client's side of a connection to the network's server. On connect it sends the
 * handshake; an accepting reply moves to ENCRYPT, where the server's RSA public key is answered
 * with a fresh AES session key encrypted with it, after which every byte is ciphered; then it
 * logs in with the connector's user and token. Once the server accepts, it is CONNECTED: it
 * echoes keep-alives, closes on a disconnect and hands every other packet to the listener.
 */
public class NetClient extends SimpleChannelInboundHandler<Codec2> {

	private final ServerConnector connector;
	private final PacketRegistry registry = new PacketRegistry();
	private Channel channel;
	private Throwable cause;

	public NetClient(ServerConnector connector) {
		this.connector = connector;
		registry.setState(new Object[] { ConnectionState.HANDSHAKE });
	}

	public PacketRegistry getRegistry(Object[] args) {
		return registry;
	}

	public void disconnect(Object[] args) {
		String reason = (String) args[0];
		if (channel == null || !channel.isActive()) {
			return;
		}
		if (registry.getState(args) == ConnectionState.CONNECTED) {
			channel.writeAndFlush(new DisconnectPacket(reason)).addListener(ChannelFutureListener.CLOSE);
		} else {
			channel.close();
		}
	}

	public void sendPacket(Object[] args) {
		channel.writeAndFlush(args[0]);
	}

	public boolean isConnected(Object[] args) {
		return channel != null && channel.isActive() && registry.getState(args) == ConnectionState.CONNECTED;
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) {
		channel = ctx.channel();
		String host = ServerConnector.getHost(new Object[] { connector });
		int port = ServerConnector.getPort(new Object[] { connector });
		channel.writeAndFlush(new LaunchTask(host, port));
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) {
		Lifecycle listener = ServerConnector.peekListener(new Object[] { connector });
		if (listener != null) {
			listener.onClose(new Object[] { cause });
		}
	}

	/**
	 * An error in the exchange closes the connection; the listener's onClose gets it.
	 */
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		this.cause = cause;
		ctx.close();
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Codec2 packet) throws Exception {
		Lifecycle listener = ServerConnector.peekListener(new Object[] { connector });
		if (packet instanceof BooleanPacketField) {
			if (!((BooleanPacketField) packet).accepted) {
				ctx.close();
				return;
			}
			registry.setState(new Object[] { ConnectionState.ENCRYPT });
		} else if (packet instanceof Trailer) {
			PublicKey serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(((Trailer) packet).key));
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			SecretKey sessionKey = generator.generateKey();
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, serverKey);
			ctx.writeAndFlush(new LengthPrefixedPayload(rsa.doFinal(sessionKey.getEncoded())));
			registry.setCipher(new Object[] { sessionKey });
			registry.setState(new Object[] { ConnectionState.LOGIN });
			ctx.writeAndFlush(new StringPairPacket(connector.getUser(new Object[0]), connector.getToken(new Object[0])));
		} else if (packet instanceof Worker) {
			registry.setState(new Object[] { ConnectionState.CONNECTED });
			if (listener != null) {
				listener.onLoggedIn(new Object[] { packet });
			}
		} else if (packet instanceof Payload) {
			if (listener != null) {
				listener.onLoginRefused(new Object[] { packet });
			}
			ctx.close();
		} else if (packet instanceof IntPacket) {
			ctx.writeAndFlush(new IntPacket(((IntPacket) packet).value));
		} else if (packet instanceof DisconnectPacket) {
			ctx.close();
		} else if (listener != null) {
			listener.onPacket(new Object[] { packet });
		}
	}

	/**
	 * Ciphers the bytes both ways once the registry has the session's cipher.
	 */
	static class Ciphering extends ByteToMessageCodec<ByteBuf> {

		private final PacketRegistry registry;

		Ciphering(PacketRegistry registry) {
			this.registry = registry;
		}

		@Override
		protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) {
			SessionCipher cipher = registry.getCipher(new Object[0]);
			if (cipher == null) {
				out.writeBytes(msg);
			} else {
				cipher.encrypt(new Object[] { msg, out });
			}
		}

		@Override
		protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
			SessionCipher cipher = registry.getCipher(new Object[0]);
			ByteBuf plain = ctx.alloc().buffer(in.readableBytes());
			if (cipher == null) {
				plain.writeBytes(in);
			} else {
				cipher.decrypt(new Object[] { in, plain });
			}
			out.add(plain);
		}
	}

	/**
	 * One frame a packet: its id in the current state as a VarInt, then its fields. Packets
	 * written are looked up among the client's, packets read among the server's.
	 */
	static class Packets extends ByteToMessageCodec<Codec2> {

		private final PacketRegistry registry;

		Packets(PacketRegistry registry) {
			this.registry = registry;
		}

		@Override
		protected void encode(ChannelHandlerContext ctx, Codec2 packet, ByteBuf out) {
			ConnectionState state = registry.getState(new Object[0]);
			int id = PacketRegistry.findPacketId(new Object[] { state, packet.getClass(), false });
			if (id < 0) {
				throw new IllegalArgumentException(packet.getClass().getSimpleName() + " is not sent in " + state);
			}
			PacketBuffer buffer = new PacketBuffer(out);
			buffer.writeVarInt(new Object[] { id });
			packet.write(new Object[] { buffer });
		}

		@Override
		protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
			PacketBuffer buffer = new PacketBuffer(in);
			int id = buffer.readVarInt(new Object[0]);
			Codec2 packet = (Codec2) PacketRegistry.createPacket(new Object[] { registry.getState(new Object[0]), id, true });
			if (packet == null) {
				in.skipBytes(in.readableBytes());
				return;
			}
			packet.read(new Object[] { buffer });
			out.add(packet);
		}
	}
}
