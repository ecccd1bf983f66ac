package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipExtractorTest {

	@TempDir
	Path dir;

	@Test
	void extractsAllButExcludedExistingAndEscapingEntries() throws Exception {
		File zip = dir.resolve("natives.jar").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "META-INF/MANIFEST.MF", "lib/", "lib/a.so", "b.so", "../evil.so" }) {
				out.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/")) {
					out.write(name.getBytes());
				}
			}
		}
		File target = dir.resolve("natives").toFile();
		target.mkdir();
		Files.writeString(target.toPath().resolve("b.so"), "kept");

		ZipExtractor.extractZip(new Object[] { zip, target, List.of("META-INF/") });

		assertEquals("lib/a.so", Files.readString(target.toPath().resolve("lib/a.so")));
		assertEquals("kept", Files.readString(target.toPath().resolve("b.so")));
		assertFalse(new File(target, "META-INF").exists());
		assertFalse(dir.resolve("evil.so").toFile().exists());
	}
}
