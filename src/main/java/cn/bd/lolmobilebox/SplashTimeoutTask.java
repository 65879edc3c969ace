/*
 * Runnable that, when run, calls launchNext on the splash activity it was built with.
 */
package cn.bd.lolmobilebox;

final class SplashTimeoutTask implements Runnable {

	final AdSplashActivity activity;

	SplashTimeoutTask(AdSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.launchNext();
	}
}
