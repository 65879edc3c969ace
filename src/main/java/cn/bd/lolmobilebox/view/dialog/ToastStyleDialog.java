package cn.bd.lolmobilebox.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import cn.bd.lolmobilebox.R;

/**
 * 仿Toast样式的dialog
 * 
 */
public class ToastStyleDialog extends Dialog {
	/**
	 * Auto-dismiss delay in milliseconds: 2 * 1000 gives two seconds after each show().
	 */
	private int delayMillis = 2 * 1000;

	/**
	 * One task instance is reused: every show() takes back the earlier post and posts it again.
	 */
	private Runnable dismissTask = new DismissTask(this);

	private Handler handler = new Handler();

	public ToastStyleDialog(Context context) {
		super(context, R.style.toast_style_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		super.show();
		// Dismiss automatically after the delay.
		handler.removeCallbacks(dismissTask);
		handler.postDelayed(dismissTask, delayMillis);
	}
}
