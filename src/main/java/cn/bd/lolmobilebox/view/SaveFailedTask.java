/*
 * Runnable that shows the save-to-sdcard failure message as a toast in the loader's context.
 */
package cn.bd.lolmobilebox.view;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.util.ToastUtils;

final class SaveFailedTask implements Runnable {
	
	final ImageLoader loader;
	
	SaveFailedTask(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		ToastUtils.showToast(loader.getContext(), R.string.save_to_sdcard_failed);
	}

}
