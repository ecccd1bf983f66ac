package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

class ConnectionTest {

	private final List<Object> received = new ArrayList<>();

	@Test
	void packetTablesMapIdsAndClassesPerStateAndDirection() {
		assertTrue(PacketRegistry.createPacket(new Object[] { ConnectionState.CONNECTED, 4, true }) instanceof SourceEntry);
		assertTrue(PacketRegistry.createPacket(new Object[] { ConnectionState.HANDSHAKE, 0, false }) instanceof LaunchTask);
		assertNull(PacketRegistry.createPacket(new Object[] { ConnectionState.LOGIN, 9, true }));
		assertEquals(1, PacketRegistry.findPacketId(new Object[] { ConnectionState.LOGIN, StringPairPacket.class, false }));
		assertEquals(-1, PacketRegistry.findPacketId(new Object[] { ConnectionState.LOGIN, SourceEntry.class, false }));
	}

	@Test
	void handshakeKeyExchangeLoginAndDisconnectThroughThePipeline() throws Exception {
		ServerConnector connector = new ServerConnector(null, "localhost", 4242);
		connector.setCredentials(new Object[] { "steve", "secret" });
		connector.setListener(new Object[] { new Recorder() });
		EmbeddedChannel channel = new EmbeddedChannel(new ChannelInitializer(connector));

		PacketBuffer hello = frame(drain(channel));
		assertEquals(0, hello.readVarInt(null));
		assertEquals(1, hello.readVarInt(null));
		assertEquals(1, hello.readVarInt(null));
		assertEquals("localhost", hello.readString(null));
		assertEquals(4242, hello.readVarInt(null));
		assertEquals(0, hello.readVarInt(null));
		assertFalse(connector.checkReady(new Object[0]));

		channel.writeInbound(serverFrame(1, buffer -> buffer.getBuffer(null).writeBoolean(true)));
		KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		channel.writeInbound(serverFrame(1, buffer -> buffer.getBuffer(null).writeBytes(rsa.getPublic().getEncoded())));

		ByteBuf sent = drain(channel);
		PacketBuffer keyPacket = frame(sent);
		assertEquals(1, keyPacket.readVarInt(null));
		Cipher unwrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		unwrap.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		SecretKeySpec key = new SecretKeySpec(unwrap.doFinal(keyPacket.readBytes(null)), "AES");
		Cipher fromClient = cipher(Cipher.DECRYPT_MODE, key);
		Cipher toClient = cipher(Cipher.ENCRYPT_MODE, key);

		PacketBuffer login = frame(crypt(fromClient, sent));
		assertEquals(1, login.readVarInt(null));
		assertEquals("steve", login.readString(null));
		assertEquals("secret", login.readString(null));

		channel.writeInbound(crypt(toClient, serverFrame(1, buffer -> buffer.writeString(new Object[] { "steve" }))));
		assertTrue(connector.checkReady(new Object[0]));
		channel.writeInbound(crypt(toClient, serverFrame(4, buffer -> {
			buffer.writeString(new Object[] { "lobby" });
			buffer.writeString(new Object[] { "Lobby" });
		})));
		channel.writeInbound(crypt(toClient, serverFrame(1, buffer -> buffer.writeVarInt(new Object[] { 77 }))));

		PacketBuffer echo = frame(crypt(fromClient, drain(channel)));
		assertEquals(1, echo.readVarInt(null));
		assertEquals(77, echo.readVarInt(null));
		assertEquals(2, received.size());
		SourceEntry entry = (SourceEntry) received.get(1);
		assertEquals("lobby", entry.sourceId);
		assertEquals("Lobby", entry.displayName);

		connector.disconnect(new Object[] { "bye" });
		PacketBuffer bye = frame(crypt(fromClient, drain(channel)));
		assertEquals(2, bye.readVarInt(null));
		assertEquals("bye", bye.readString(null));
		assertFalse(channel.isOpen());
	}

	@Test
	void connect2LogsInAndTheServersAnswerReachesOnStartOrOnStop() throws Exception {
		KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		assertEquals("start steve", login(rsa.getPublic().getEncoded(), rsa, 1, "steve"));
		assertEquals("stop banned", login(rsa.getPublic().getEncoded(), rsa, 2, "banned"));
	}

	@Test
	void anErrorInTheExchangeClosesTheChannelAndReachesOnClose() throws Exception {
		String outcome = login(new byte[] { 1, 2, 3 }, null, 0, null);
		assertTrue(outcome.startsWith("close ") && outcome.contains("InvalidKeySpecException"), outcome);
	}

	/**
	 * Logs in through ServerConnector.connect to a server on the loopback address that sends the
	 * given public key and, once it has the login, answers with the packet of that id; returns what
	 * reached the listener first, after the server has seen the connection close.
	 */
	private static String login(byte[] publicKey, KeyPair rsa, int answerId, String answer) throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> outcome = new CompletableFuture<>();
			CompletableFuture<String> sent = CompletableFuture.supplyAsync(() -> serve(server, publicKey, rsa, answerId, answer));
			ServerConnector connector = new ServerConnector(null, server.getInetAddress().getHostAddress(), server.getLocalPort());
			connector.setCredentials(new Object[] { "steve", "secret" });
			connector.setListener(new Object[] { new Outcome(outcome) });
			assertEquals(ConnectState.NORMAL, connector.connect(new Object[0]));
			String result = outcome.get(10, TimeUnit.SECONDS);
			if (result.startsWith("start")) {
				connector.disconnect(new Object[] { "bye" });
			}
			assertEquals(rsa == null ? "" : "steve secret", sent.get(10, TimeUnit.SECONDS));
			return result;
		}
	}

	/** The server's side of one login; returns the name and token it was sent. */
	private static String serve(ServerSocket server, byte[] publicKey, KeyPair rsa, int answerId, String answer) {
		try (Socket socket = server.accept()) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			readFrame(in);
			write(out, serverFrame(1, buffer -> buffer.getBuffer(null).writeBoolean(true)));
			write(out, serverFrame(1, buffer -> buffer.getBuffer(null).writeBytes(publicKey)));
			if (rsa == null) {
				return drainUntilClosed(in, "");
			}
			PacketBuffer keyPacket = readFrame(in);
			keyPacket.readVarInt(null);
			Cipher unwrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			unwrap.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			SecretKeySpec key = new SecretKeySpec(unwrap.doFinal(keyPacket.readBytes(null)), "AES");
			DataInputStream plainIn = new DataInputStream(new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, key)));
			PacketBuffer login = readFrame(plainIn);
			login.readVarInt(null);
			String credentials = login.readString(null) + " " + login.readString(null);
			write(new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, key)),
					serverFrame(answerId, buffer -> buffer.writeString(new Object[] { answer })));
			return drainUntilClosed(plainIn, credentials);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String drainUntilClosed(InputStream in, String result) throws Exception {
		while (in.read() >= 0) {
		}
		return result;
	}

	private static PacketBuffer readFrame(DataInputStream in) throws Exception {
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return new PacketBuffer(Unpooled.wrappedBuffer(body));
	}

	private static void write(OutputStream out, ByteBuf frame) throws Exception {
		byte[] bytes = new byte[frame.readableBytes()];
		frame.readBytes(bytes);
		out.write(bytes);
		out.flush();
	}

	private static Cipher cipher(int mode, SecretKeySpec key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
		cipher.init(mode, key, new IvParameterSpec(key.getEncoded()));
		return cipher;
	}

	private static ByteBuf crypt(Cipher cipher, ByteBuf in) {
		byte[] bytes = new byte[in.readableBytes()];
		in.readBytes(bytes);
		return Unpooled.wrappedBuffer(cipher.update(bytes));
	}

	private static ByteBuf drain(EmbeddedChannel channel) {
		ByteBuf all = Unpooled.buffer();
		for (ByteBuf part; (part = channel.readOutbound()) != null; part.release()) {
			all.writeBytes(part);
		}
		return all;
	}

	/** Reads one length-prefixed frame off the buffer. */
	private static PacketBuffer frame(ByteBuf in) {
		return new PacketBuffer(in.readBytes(in.readInt()));
	}

	private static ByteBuf serverFrame(int id, java.util.function.Consumer<PacketBuffer> fields) {
		PacketBuffer body = new PacketBuffer(Unpooled.buffer());
		body.writeVarInt(new Object[] { id });
		fields.accept(body);
		ByteBuf bytes = body.getBuffer(null);
		return Unpooled.buffer().writeInt(bytes.readableBytes()).writeBytes(bytes);
	}

	/** Completes with the first callback that a login reaches. */
	private static class Outcome implements Lifecycle {
		private final CompletableFuture<String> first;
		Outcome(CompletableFuture<String> first) { this.first = first; }
		public void onLoggedIn(Object[] args) { first.complete("start " + ((Worker) args[0]).name); }
		public void onLoginRefused(Object[] args) { first.complete("stop " + ((Payload) args[0]).reason); }
		public void onPause(Object[] args) { }
		public void onResume(Object[] args) { }
		public void onPacket(Object[] args) { }
		public void onClose(Object[] args) { first.complete("close " + args[0]); }
	}

	private class Recorder implements Lifecycle {
		public void onLoggedIn(Object[] args) { received.add(args[0]); }
		public void onLoginRefused(Object[] args) { }
		public void onPause(Object[] args) { }
		public void onResume(Object[] args) { }
		public void onPacket(Object[] args) { received.add(args[0]); }
		public void onClose(Object[] args) { }
	}
}
