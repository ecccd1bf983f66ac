package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.concurrent.GenericFutureListener;
import network.sonoyuncu.launcher.soclient.SOClient;

class CallLinkingTest {

	@Test
	void stringFieldRoundTripsThroughItsLinkedBufferCalls() {
		PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
		new StringPacketField("héllo").write(new Object[] { buffer });
		StringPacketField read = new StringPacketField(null);
		read.read(new Object[] { buffer });
		assertEquals("héllo", read.text);
	}

	@Test
	void consumerStoresTheValueThroughItsLinkedSetter() {
		AtomicReference<String> holder = new AtomicReference<>();
		new StringValueConsumer(new Controller(), holder).accept("line");
		assertEquals("line", holder.get());
	}

	@Test
	void connectionHandlerPassesUnpackedArgumentsToTheClient() {
		EmbeddedChannel channel = new EmbeddedChannel();
		ConnectionHandler handler = new ConnectionHandler(new SOClient());
		handler.sendPacket("packet", channel, true, new GenericFutureListener[0]);
		assertSame("packet", channel.readOutbound());
		assertFalse(handler.isReady(new Object[0]));
	}
}
