package network.sonoyuncu.launcher.installer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;

/**
 * Runs a download job: execute queues the items, downloadAll downloads them one by one. Each
 * download checks the item's file against its expected hash, fetches it from the item's URL
 * into a temporary file beside the target, checks the hash again and then moves it in place.
 */
public abstract class AbstractDownloadTask implements Stage {

	private volatile boolean cancelRequested;
	private BiConsumer<Long, Long> progress;

	public abstract boolean downloadAll(Object[] args);

	@Override
	public abstract void execute(Object[] args);

	@Override
	public void prepare(Object[] args) {
		cancelRequested = false;
	}

	@Override
	public void cleanup(Object[] args) {
	}

	@Override
	public boolean isAvailable(Object[] args) {
		return !cancelRequested;
	}

	@Override
	public void run(Object[] args) throws InstallerException {
		prepare(args);
		execute(args);
		try {
			if (!downloadAll(args)) {
				throw new InstallerException();
			}
		} finally {
			cleanup(args);
		}
	}

	/**
	 * Asks the running job to stop before its next download.
	 */
	public void cancel(Object[] args) {
		cancelRequested = true;
	}

	/**
	 * args[0] is told, at each event, how many files are done and how many there are.
	 */
	@SuppressWarnings("unchecked")
	public void setProgress(Object[] args) {
		progress = (BiConsumer<Long, Long>) args[0];
	}

	/**
	 * args: event, the store with the job's figures, and for DOWNLOADER_NEXT_FILE the item. The
	 * store's Integers are the file count and, for DOWNLOADER_NEXT_FILE, the current file's
	 * number from 1; its keys are the job's own.
	 */
	public void fireEvent(Object[] args) {
		DownloadEvent event = (DownloadEvent) args[0];
		Downloadable item = args.length > 2 ? (Downloadable) args[2] : null;
		LogManager.getRootLogger().info(event + (item == null ? "" : " " + item.getId(new Object[0])));
		if (progress != null) {
			long count = 0;
			long current = Long.MAX_VALUE;
			for (Object value : ((ValueStore) args[1]).values(new Object[0])) {
				if (value instanceof Integer) {
					count = Math.max(count, (Integer) value);
					current = Math.min(current, (Integer) value);
				}
			}
			progress.accept(event == DownloadEvent.DOWNLOADER_INFO ? 0L : current - 1, count);
		}
	}

	public OperationResult download(Object[] args) {
		Downloadable item = (Downloadable) args[0];
		if (cancelRequested) {
			return new OperationResult(DownloadStatus.DOWNLOAD_CANCEL_REQESTED);
		}
		try {
			File file = item.getLibraryFile(new Object[0]);
			HashAlgorithm algorithm = item.getHashAlgorithm(new Object[0]);
			String expected = item.getExpectedHash(new Object[] { algorithm });
			item.clearCache(new Object[] { this });
			if (file.isFile() && expected != null && expected.equalsIgnoreCase(algorithm.hash(new Object[] { file }))) {
				finishItem(item, DownloadOutcome.SUCCESS);
				return new OperationResult(DownloadStatus.SUCCESS_WITHOUT_DOWNLOAD);
			}
			URL url = item.getUrl(new Object[0]);
			if (url == null) {
				return new OperationResult(DownloadStatus.DOWNLOAD_FAILED);
			}
			file.getAbsoluteFile().getParentFile().mkdirs();
			File part = new File(file.getAbsolutePath() + ".part");
			try (InputStream in = url.openStream()) {
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			if (expected != null && !expected.equalsIgnoreCase(algorithm.hash(new Object[] { part }))) {
				part.delete();
				finishItem(item, DownloadOutcome.FAILURE);
				return new OperationResult(DownloadStatus.HASH_MISMATCH);
			}
			Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			item.reset(new Object[] { file.length() });
			item.save(new Object[] { this });
			finishItem(item, DownloadOutcome.SUCCESS);
			return new OperationResult(DownloadStatus.SUCCESS);
		} catch (Exception e) {
			LogManager.getRootLogger().warn(item.getId(new Object[0]), e);
			return new OperationResult(DownloadStatus.DOWNLOAD_FAILED);
		}
	}

	private void finishItem(Downloadable item, DownloadOutcome outcome) {
		item.flush(new Object[] { this });
		if (item.isSuccess(new Object[] { outcome })) {
			item.close(new Object[] { this });
		}
	}

	public void onCancel(Object[] args) {
		LogManager.getRootLogger().info("download cancelled");
	}

	public void finish(Object[] args) {
		LogManager.getRootLogger().info("download finished, success: " + args[0]);
	}
}
