package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

/**
 * A library rule: an action ("allow" or "disallow"), limited to one OS when os is set.
 */
public class MinecraftVersionJson$LibraryRule {

	@Expose
	private String action;
	@Expose
	private MinecraftVersionJson$LibraryRuleOS os;

	public String getAction(Object[] args) {
		return action;
	}

	public MinecraftVersionJson$LibraryRuleOS getOs(Object[] args) {
		return os;
	}
}
