package network.sonoyuncu.launcher.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadTaskTest {

	@TempDir
	Path dir;

	private final List<String> closed = new ArrayList<>();

	private final AbstractDownloadTask task = new AbstractDownloadTask() {
		public boolean downloadAll(Object[] args) { return true; }
		public void execute(Object[] args) { }
	};

	@Test
	void downloadChecksTheHashBeforeAndAfterFetching() throws Exception {
		Path remote = Files.writeString(dir.resolve("remote.jar"), "jar bytes");
		String sha1 = HashAlgorithm.SHA1.hash(new Object[] { remote.toFile() });
		File target = dir.resolve("libs/a.jar").toFile();

		assertEquals(DownloadStatus.SUCCESS, status(item(target, remote.toUri().toURL(), sha1)));
		assertEquals("jar bytes", Files.readString(target.toPath()));
		assertEquals(DownloadStatus.SUCCESS_WITHOUT_DOWNLOAD, status(item(target, null, sha1)));
		assertEquals(List.of("a.jar", "a.jar"), closed);

		File other = dir.resolve("libs/b.jar").toFile();
		assertEquals(DownloadStatus.HASH_MISMATCH, status(item(other, remote.toUri().toURL(), "00")));
		assertFalse(other.exists());
		assertEquals(DownloadStatus.DOWNLOAD_FAILED, status(item(other, dir.resolve("none").toUri().toURL(), sha1)));

		task.cancel(new Object[0]);
		assertEquals(DownloadStatus.DOWNLOAD_CANCEL_REQESTED, status(item(other, remote.toUri().toURL(), sha1)));
	}

	@Test
	void downloadEventsTellTheProgressListenerFilesDoneAndFileCount() {
		List<String> seen = new ArrayList<>();
		task.setProgress(new Object[] { (java.util.function.BiConsumer<Long, Long>) (done, count) -> seen.add(done + "/" + count) });
		ValueStore store = new ValueStore();
		store.put(new Object[] { "files", 3 });
		store.put(new Object[] { "size", 4096L });
		task.fireEvent(new Object[] { DownloadEvent.DOWNLOADER_INFO, store });
		for (int i = 0; i < 3; i++) {
			store.put(new Object[] { "file", i + 1 });
			task.fireEvent(new Object[] { DownloadEvent.DOWNLOADER_NEXT_FILE, store, item(new File("x" + i), null, null) });
		}
		assertEquals(List.of("0/3", "0/3", "1/3", "2/3"), seen);
	}

	private DownloadStatus status(Downloadable item) {
		return task.download(new Object[] { item }).getStatus(new Object[0]);
	}

	private Downloadable item(File file, URL url, String sha1) {
		return (Downloadable) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Downloadable.class }, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getLibraryFile": return file;
				case "getUrl": return url;
				case "getExpectedHash": return sha1;
				case "getHashAlgorithm": return HashAlgorithm.SHA1;
				case "getId": return file.getName();
				case "isSuccess": return ((Object[]) args[0])[0] == DownloadOutcome.SUCCESS;
				case "close": closed.add(file.getName()); return null;
				default: return null;
			}
		});
	}
}
