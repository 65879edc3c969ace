/*
 * Carries one progress snapshot, bytes done and total, from the download thread to the main
 * looper, and passes it to onProgress when a listener is set.
 */
package cn.bd.lolmobilebox.update;

/**
 * {@hide}
 *下载进度
 */
final class ProgressNotifier implements Runnable {
	final Downloader owner;
	final long done;
	final long total;

	ProgressNotifier(Downloader owner, long done, long total) {
		this.owner = owner;
		this.done = done;
		this.total = total;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			owner.listener.onProgress(done, total);
		}
	}
}
