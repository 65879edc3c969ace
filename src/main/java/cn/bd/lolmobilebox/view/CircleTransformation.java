/*
 * Glide bitmap transformation that hands each source bitmap to the owning CircleImageView's
 * createCircleBitmap. It ignores the pool and the requested output size. Every instance compares
 * equal and takes its id and hash from the constant "CircleCrop", so instances built for different
 * views are interchangeable.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

final class CircleTransformation extends BitmapTransformation {
	
	final CircleImageView view;
	
	public CircleTransformation(CircleImageView view, Context context) {
		super(context);
		this.view = view;
	}

	@Override
	protected final Bitmap transform(BitmapPool pool, Bitmap toTransform,
			int outWidth, int outHeight) {
		return view.createCircleBitmap(toTransform);
	}

	@Override
	public final String getId() {
		return "CircleCrop";
	}
	
	@Override
	public final boolean equals(Object o) {
		return o instanceof CircleTransformation;
	}
	
	@Override
	public final int hashCode() {
		return "CircleCrop".hashCode();
	}

}
