package network.sonoyuncu.launcher;

/**
 * The server accepted the login (LOGIN, server to client); it names the player.
 */
public class Worker implements Codec2 {

	public String name;

	Worker() {
	}

	public Worker(String name) {
		this.name = name;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		name = buffer.readString(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeString(new Object[] { name });
	}
}
