/*
 * Each run raises the view's clip drawable level by 166666 / updateInterval, which needs a
 * non-zero updateInterval. Past 10000 the level wraps to 0 and progress counts the wrap. After
 * more than 30 wraps it stops the progress; otherwise it reposts progressTask after 16 ms.
 */
package cn.bd.lolmobilebox.view;

final class ProgressRunnable implements Runnable {
	
	final ProgressImageView view;
	
	ProgressRunnable(ProgressImageView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Integer division: updateInterval 1000 adds 166 per run, so a level of 9990 becomes 10156
		// and wraps.
		int level = view.clipDrawable.getLevel() + 166666 / view.updateInterval;
		if (level > 10000) {
            level = 0;
            if (++view.progress > 30) {
            	view.stopProgress();
                return;
            }
        }
		view.clipDrawable.setLevel(level);
		view.handler.postDelayed(view.progressTask, 16);
	}

}
