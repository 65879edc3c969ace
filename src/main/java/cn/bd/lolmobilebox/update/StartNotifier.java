/*
 * Posted by Downloader.start when it is called off the main thread, so onDownloadStart runs there.
 */
package cn.bd.lolmobilebox.update;

/**
 * {@hide}
 *开始下载
 */
final class StartNotifier implements Runnable {
	final Downloader owner;

	StartNotifier(Downloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			owner.listener.onDownloadStart();
		}
	}
}
