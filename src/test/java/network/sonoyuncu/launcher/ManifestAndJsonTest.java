package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import network.sonoyuncu.launcher.installer.HashAlgorithm;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftAssetsJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryInfo;

class ManifestAndJsonTest {

	@TempDir
	Path dir;

	@Test
	void versionManifestCacheReadsItsSources() throws Exception {
		Path manifest = Files.writeString(dir.resolve("manifest.json"), "{\"latest\":{\"release\":\"1.2\"},\"versions\":["
				+ "{\"id\":\"1.2\",\"type\":\"release\",\"url\":\"u2\"},{\"id\":\"1.1\",\"type\":\"snapshot\",\"url\":\"u1\"}]}");
		VersionManifestCache cache = new ArrayCollector().add(new Object[] { ConfigSource2.SONOYUNCU, manifest.toUri().toString() })
				.build(new Object[0]);
		assertTrue(cache.refresh(new Object[0]));
		assertEquals(2, cache.countVersions(new Object[0]));
		assertEquals("1.2", cache.getLatest(new Object[0]).getRelease(new Object[0]));
		assertEquals(2, cache.listEntries(new Object[0]).size());
		VersionEntry entry = cache.findVersion(new Object[] { "1.1" });
		assertEquals(VersionType.SNAPSHOT, entry.getVersion(new Object[0]).getVersionType(new Object[0]));
		assertEquals("SONOYUNCU", entry.getSource(new Object[0]));
		assertNull(cache.findVersion(new Object[] { "0.9" }));

		VersionManifestCache missing = new ArrayCollector()
				.add(new Object[] { ConfigSource2.SONOYUNCU, dir.resolve("none.json").toUri().toString() }).build(new Object[0]);
		assertFalse(missing.refresh(new Object[0]));
	}

	@Test
	void versionJsonReadsLibrariesWithTheirRulesAndNatives() throws Exception {
		Path json = Files.writeString(dir.resolve("1.2.json"), "{\"id\":\"1.2\",\"mainClass\":\"a.Main\",\"assets\":\"1.2\","
				+ "\"downloads\":{\"client\":{\"sha1\":\"ab\",\"size\":3,\"url\":\"c\"}},\"libraries\":[{\"name\":\"x:y:1\","
				+ "\"natives\":{\"linux\":\"natives-linux\"},\"extract\":{\"exclude\":[\"META-INF/\"]},"
				+ "\"rules\":[{\"action\":\"allow\"},{\"action\":\"disallow\",\"os\":{\"name\":\"osx\"}}]}]}");
		MinecraftVersionJson version = (MinecraftVersionJson) MinecraftJson.load(new Object[] { json.toUri().toString(), MinecraftVersionJson.class });
		assertEquals("ab", version.getDownload(new Object[] { "client" }).getSha1(new Object[0]));
		MinecraftVersionJson$LibraryInfo library = version.getLibraries(new Object[0]).get(0);
		assertEquals("natives-linux", library.getNatives(new Object[0]).getLinux(new Object[0]));
		assertEquals(OperatingSystem.OSX, library.getRules(new Object[0]).get(1).getOs(new Object[0]).getName(new Object[0]));
		assertEquals("META-INF/", library.getExtract(new Object[0]).getExclude(new Object[0]).get(0));
	}

	@Test
	void assetIndexIsFetchedAgainWhenTheCachedCopyDoesNotMatchItsHash() throws Exception {
		Path remote = Files.writeString(dir.resolve("remote.json"), "{\"objects\":{},\"virtual\":true}");
		String sha1 = HashAlgorithm.SHA1.hash(new Object[] { remote.toFile() });
		File cached = dir.resolve("indexes/1.2.json").toFile();
		cached.getParentFile().mkdirs();
		Files.writeString(cached.toPath(), "{\"objects\":{},\"virtual\":false}");
		MinecraftAssetsJson assets = (MinecraftAssetsJson) MinecraftJson
				.loadCached(new Object[] { cached, remote.toUri().toString(), sha1, MinecraftAssetsJson.class });
		assertTrue(assets.isVirtual(new Object[0]));
		assertEquals(sha1, HashAlgorithm.SHA1.hash(new Object[] { cached }));

		Files.delete(remote);
		assertTrue(((MinecraftAssetsJson) MinecraftJson.loadCached(new Object[] { cached, remote.toUri().toString(), sha1,
				MinecraftAssetsJson.class })).isVirtual(new Object[0]));
	}

	@Test
	void anAssetIndexWithoutVirtualIsNotVirtualOnceFlagsAreSet() throws Exception {
		Path index = Files.writeString(dir.resolve("plain.json"), "{\"objects\":{}}");
		MinecraftAssetsJson assets = (MinecraftAssetsJson) MinecraftJson.load(new Object[] { index.toUri().toString(), MinecraftAssetsJson.class });
		MinecraftJson.setFlags(new int[1]);
		try {
			assertFalse(assets.isVirtual(new Object[0]));
		} finally {
			MinecraftJson.setFlags(null);
		}
	}
}
