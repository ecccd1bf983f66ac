package network.sonoyuncu.launcher;

import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class PacketRegistry {
    private ConnectionState state;
    private static final Map<ConnectionState, Map<Integer, Class<? extends Codec2>>> serverPackets = new HashMap<>();
    private static final Map<ConnectionState, Map<Integer, Class<? extends Codec2>>> clientPackets = new HashMap<>();
    private SessionCipher cipher;
    private static final String logMessage = decode("}sr,g\u0019maD,*r,tar'1cp\u0019y$i{,c*#q", 84);

    // XORs each char with the key and a mask that repeats every 7 chars
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public SessionCipher getCipher(Object[] data) {
        return this.cipher;
    }

    public void setCipher(Object[] data) {
        SecretKey key = (SecretKey) data[0];
        try {
            cipher = new SessionCipher(key);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public static Object createPacket(Object[] data) {
        ConnectionState state = (ConnectionState) data[0];
        int packetId = (Integer) data[1];
        boolean server = (Boolean) data[2];
        try {
            Constructor<?> constructor = (server ? PacketRegistry.serverPackets : clientPackets).get(state).get(packetId).getDeclaredConstructor();
            constructor.setAccessible(true);

            return constructor.newInstance();
        } catch (Exception e) {
            LogManager.getRootLogger().log(Level.INFO, PacketRegistry.logMessage, e);
            return null;
        }
    }

    public ConnectionState getState(Object[] data) {
        return this.state;
    }

    public void setState(Object[] data) {
        this.state = (ConnectionState) data[0];
    }

    public static int findPacketId(Object[] data) {
        ConnectionState state = (ConnectionState) data[0];
        Class<? extends Codec2> packet = (Class<? extends Codec2>) data[1];
        boolean server = (Boolean) data[2];
        Checksums.getTable();
        try {
            Map<Integer, Class<? extends Codec2>> packets = (server ? PacketRegistry.serverPackets : clientPackets).get(state);

            for (Map.Entry<Integer, Class<? extends Codec2>> entry : packets.entrySet()) {
                if (entry.getValue() == packet) {
                    return entry.getKey();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    static {
        PacketRegistry.serverPackets.put(ConnectionState.HANDSHAKE, new HashMap());
        PacketRegistry.serverPackets.get(ConnectionState.HANDSHAKE).put(0, ControlPacket.class);
        PacketRegistry.serverPackets.get(ConnectionState.HANDSHAKE).put(1, BooleanPacketField.class);
        PacketRegistry.clientPackets.put(ConnectionState.HANDSHAKE, new HashMap());
        PacketRegistry.clientPackets.get(ConnectionState.HANDSHAKE).put(0, LaunchTask.class);
        PacketRegistry.clientPackets.get(ConnectionState.HANDSHAKE).put(1, ControlPacket.class);
        PacketRegistry.serverPackets.put(ConnectionState.ENCRYPT, new HashMap());
        PacketRegistry.serverPackets.get(ConnectionState.ENCRYPT).put(0, ControlPacket.class);
        PacketRegistry.serverPackets.get(ConnectionState.ENCRYPT).put(1, Trailer.class);
        PacketRegistry.clientPackets.put(ConnectionState.ENCRYPT, new HashMap());
        PacketRegistry.clientPackets.get(ConnectionState.ENCRYPT).put(0, ControlPacket.class);
        PacketRegistry.clientPackets.get(ConnectionState.ENCRYPT).put(1, LengthPrefixedPayload.class);
        PacketRegistry.serverPackets.put(ConnectionState.LOGIN, new HashMap());
        PacketRegistry.serverPackets.get(ConnectionState.LOGIN).put(0, ControlPacket.class);
        PacketRegistry.serverPackets.get(ConnectionState.LOGIN).put(1, Worker.class);
        PacketRegistry.serverPackets.get(ConnectionState.LOGIN).put(2, Payload.class);
        PacketRegistry.clientPackets.put(ConnectionState.LOGIN, new HashMap());
        PacketRegistry.clientPackets.get(ConnectionState.LOGIN).put(0, ControlPacket.class);
        PacketRegistry.clientPackets.get(ConnectionState.LOGIN).put(1, StringPairPacket.class);
        PacketRegistry.serverPackets.put(ConnectionState.CONNECTED, new HashMap());
        PacketRegistry.serverPackets.get(ConnectionState.CONNECTED).put(0, ControlPacket.class);
        PacketRegistry.serverPackets.get(ConnectionState.CONNECTED).put(1, IntPacket.class);
        PacketRegistry.serverPackets.get(ConnectionState.CONNECTED).put(2, LongIntPacket.class);
        PacketRegistry.serverPackets.get(ConnectionState.CONNECTED).put(3, LoginInfo.class);
        PacketRegistry.serverPackets.get(ConnectionState.CONNECTED).put(4, SourceEntry.class);
        PacketRegistry.serverPackets.get(ConnectionState.CONNECTED).put(5, DisconnectPacket.class);
        PacketRegistry.clientPackets.put(ConnectionState.CONNECTED, new HashMap());
        PacketRegistry.clientPackets.get(ConnectionState.CONNECTED).put(0, ControlPacket.class);
        PacketRegistry.clientPackets.get(ConnectionState.CONNECTED).put(1, IntPacket.class);
        PacketRegistry.clientPackets.get(ConnectionState.CONNECTED).put(2, DisconnectPacket.class);
    }
}
