package network.sonoyuncu.launcher.installer;

/**
 * Whether an item's file ended up in place; the item decides from it whether to run its close
 * step.
 */
public enum DownloadOutcome {
	SUCCESS, FAILURE
}
