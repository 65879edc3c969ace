/*
 * A Runnable that dismisses the ToastStyleDialog it holds when it is run.
 */
package cn.bd.lolmobilebox.view.dialog;

final class DismissTask implements Runnable {

	final ToastStyleDialog dialog;

	DismissTask(ToastStyleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}
}
