/*
 * Click listener for an ImageLoader's zoom and save buttons, working on the loader's image matrix,
 * URL and downloading flag. Zoom buttons rescale the current matrix about the image's displayed
 * centre. The save button starts a background save only when no download is running, a URL is set
 * and the saved-images directory is writable, and posts a failure otherwise.
 */
package cn.bd.lolmobilebox.view;

import android.graphics.RectF;
import android.view.View;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.util.StorageUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;

import java.io.File;

final class ClickHandler implements View.OnClickListener {
	
	final ImageLoader loader;
	
	ClickHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.zoom_out:
		case R.id.zoom_in:
			// Copying the view's current matrix first makes each zoom build on the earlier zooms
			// and on the centring translation.
			loader.imageMatrix.set(loader.imageView.getImageMatrix());
			RectF rect = ImageLoader.displayRectOf(loader, loader.imageMatrix);
			// Zoom out is refused only when the displayed image is under 100 px on both sides:
			// 120x90 can still shrink to 80x60, but 80x60 cannot.
			if (v.getId() == R.id.zoom_out && rect.width() < 100 && rect.height() < 100) {
				break;
			}
			final float scale = v.getId() == R.id.zoom_out ? 1f / 1.5f : 1.5f;
			// Scaling about the displayed centre keeps that point fixed, e.g. a 300x200 display
			// zoomed in becomes 450x300 with the same centre.
			loader.imageMatrix.postScale(scale, scale, rect.centerX(), rect.centerY());
			loader.imageView.setImageMatrix(loader.imageMatrix);
			break;
		case R.id.save_to_sdcard:
			if (!loader.downloading && !StringUtils.isEmpty(loader.imageUrl)) {
				File dir = StorageUtils.getSavedImagesDir(loader.getContext());
				if (dir.exists() && dir.isDirectory() && dir.canWrite()) {
					ImageLoader.saveImageInBackground(loader, loader.imageUrl);
				} else {
					ImageLoader.postSaveFailed(loader);
				}
			}
			break;
		default:
			break;
		}
	}

}
