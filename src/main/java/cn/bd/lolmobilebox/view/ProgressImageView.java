/*
 * ImageView that holds a Handler and a ProgressRunnable for timed updates; stopProgress removes
 * any pending run of that task.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {
	ClipDrawable clipDrawable;
	int progress;
	int updateInterval = 1000;	
	/**
	 * Created with the constructing thread's Looper, so posted tasks run on that thread, normally
	 * the UI thread.
	 */
	Handler handler = new Handler();
	Runnable progressTask = new ProgressRunnable(this);
	
	public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);			
	}
	
	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressImageView(Context context) {
		super(context);
	}	
	
	public final void stopProgress() {
		handler.removeCallbacks(progressTask);
	}
}
