/*
 * Posted to the main looper by Downloader.notifyFailure; it calls the listener's onFinish and then
 * onError, if a listener is set.
 */
package cn.bd.lolmobilebox.update;

/**
 * {@hide}
 * 下载失败
 */
final class FailureNotifier implements Runnable {
	final Downloader owner;

	FailureNotifier(Downloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			owner.listener.onFinish();
			owner.listener.onError();
		}
	}
}
