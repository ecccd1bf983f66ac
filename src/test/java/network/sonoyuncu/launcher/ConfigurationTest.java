package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import network.sonoyuncu.launcher.profile.Profile;

class ConfigurationTest {

	@TempDir
	Path dir;

	@AfterEach
	void clearSetting() {
		System.clearProperty("launcher.config");
	}

	@Test
	void storedProfileWithEveryFieldLoads() throws Exception {
		Path file = Files.writeString(dir.resolve("profile.json"), "{\"username\":\"steve\",\"version\":\"1.8\",\"gameDir\":\"/games/mc\","
				+ "\"memory\":2048,\"fullscreen\":true,\"sharedFolder\":true}");
		Profile profile = Profile.load(new Object[] { file.toFile() });
		assertEquals("steve", profile.getUsername(new Object[0]));
		assertEquals("1.8", profile.getVersion(new Object[0]));
		assertEquals(2048L, profile.getMemory(new Object[0]));
		assertTrue(profile.isSharedFolder(new Object[0]));
		Field gameDir = Profile.class.getDeclaredField("gameDir");
		gameDir.setAccessible(true);
		assertEquals("/games/mc", String.valueOf(gameDir.get(profile)));
		assertFalse(profile.isInvalid(new Object[0]));
	}

	@Test
	void unreadableConfigurationIsLeftUnsetAndAGoodOneFillsTheStore() throws Exception {
		Path malformed = Files.writeString(dir.resolve("bad.json"), "{\"enabled\": true, \"values\": {");
		for (String location : new String[] { "not a url", dir.resolve("missing.json").toUri().toString(), malformed.toUri().toString() }) {
			System.setProperty("launcher.config", location);
			ConfigSource source = new ConfigSource(null);
			source.load(new Object[0]);
			assertFalse(source.isLoaded(new Object[0]), location);
		}
		Path good = Files.writeString(dir.resolve("good.json"), "{\"enabled\":true,\"values\":{\"icon\":\"a.png\"},\"entries\":[\"x\"]}");
		System.setProperty("launcher.config", good.toUri().toString());
		ConfigSource source = new ConfigSource(null);
		source.load(new Object[0]);
		source.fillStore(new Object[0]);
		assertTrue(source.isLoaded(new Object[0]));
		assertTrue(source.isEnabled(new Object[0]));
		assertEquals("a.png", source.getStore(new Object[0]).get(new Object[] { "icon" }));
	}
}
