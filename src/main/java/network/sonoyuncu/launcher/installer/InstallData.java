package network.sonoyuncu.launcher.installer;

/**
 * What an install produced, carried by InstallResult.
 */
public class InstallData {
}
