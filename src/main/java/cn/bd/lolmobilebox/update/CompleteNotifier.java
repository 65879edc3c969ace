/*
 * Runs on the main looper after a downloaded APK is handed to the installer, calling the
 * listener's onDownloadStop and then onError.
 */
package cn.bd.lolmobilebox.update;

/**
 * {@hide}
 * 下载完成
 */
final class CompleteNotifier implements Runnable {
	final Downloader owner;

	CompleteNotifier(Downloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			owner.listener.onDownloadStop();
			owner.listener.onError();
		}
	}
}
