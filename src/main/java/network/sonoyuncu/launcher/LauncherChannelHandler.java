package network.sonoyuncu.launcher;

/**
 * The owner of an OutboundPacketHandler.
 */
public class LauncherChannelHandler {
}
