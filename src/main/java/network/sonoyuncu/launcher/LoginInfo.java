package network.sonoyuncu.launcher;

/**
 * What the server tells about the logged-in player (CONNECTED, server to client).
 */
public class LoginInfo implements Codec2 {

	public String info;

	LoginInfo() {
	}

	public LoginInfo(String info) {
		this.info = info;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		info = buffer.readString(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeString(new Object[] { info });
	}
}
