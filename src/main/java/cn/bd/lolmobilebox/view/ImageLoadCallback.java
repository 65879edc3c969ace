/*
 * Callback that runs when the loader's drawable is ready. It hides the progress bar, shows both
 * zoom buttons, records the drawable's intrinsic size, centres the image by translating the view's
 * current matrix, and then marks the loader as loaded.
 */
package cn.bd.lolmobilebox.view;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.bd.lolmobilebox.lib.imageview.SmartImageCallback;

final class ImageLoadCallback extends SmartImageCallback {
	
	final ImageLoader loader;
	
	private ImageLoadCallback(ImageLoader loader) {
		this.loader = loader;
	}

	ImageLoadCallback(ImageLoader loader, byte unused) {
		this(loader);
	}

	@Override
	public final void onResourceReady(Drawable resource) {
		loader.progressBar.setVisibility(View.GONE);
		loader.zoomInButton.setVisibility(View.VISIBLE);
		loader.zoomOutButton.setVisibility(View.VISIBLE);
		loader.imageWidth = resource.getIntrinsicWidth();
		loader.imageHeight = resource.getIntrinsicHeight();
		// Half the leftover space on each axis, by integer division: a 1080-wide loader and a
		// 600-wide image give dx 240, and an image larger than the loader gives a negative shift.
		int dx = (loader.getWidth() - loader.imageWidth) / 2;
		int dy = (loader.getHeight() - loader.imageHeight) / 2;
		Matrix matrix = loader.imageView.getImageMatrix();
		matrix.postTranslate(dx, dy);
		loader.imageView.setImageMatrix(matrix);
		ImageLoader.markImageLoaded(loader);
	}

}
