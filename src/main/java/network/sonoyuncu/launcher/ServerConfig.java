package network.sonoyuncu.launcher;

/**
 * What Launcher2 holds as its handler (setHandler/getHandler); nothing in the launcher sets it.
 */
public class ServerConfig {
}
