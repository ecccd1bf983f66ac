package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

import network.sonoyuncu.launcher.OperatingSystem;

public class MinecraftVersionJson$LibraryRuleOS {

	@Expose
	private OperatingSystem name;

	public OperatingSystem getName(Object[] args) {
		return name;
	}
}
