/*
 * TextView with a scratch layer: finger strokes are drawn with paint into an offscreen bitmap
 * through bitmapCanvas, and onDraw paints that bitmap over the text. Drawing runs only while
 * rubEnabled and editable are true and rubbed is false. bitmap, bitmapCanvas, path and paint must
 * be set before rubEnabled is turned on.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TextView;

public class RubblerTextView extends TextView {
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private float lastX;
	private float lastY;
	private Path path;
	private Paint paint;
	private RubListener rubListener;
	private boolean rubEnabled = false;
	private boolean rubbed = false;
	private boolean editable = false;
	
	public RubblerTextView(Context context) {
		super(context);
	}

	public RubblerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RubblerTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rubEnabled) {
			// The pending path is committed to the bitmap before the bitmap is drawn at (0, 0)
			// over the text.
			bitmapCanvas.drawPath(path, paint);
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when drawing is off, so this view still consumes its touches.
		if (!rubEnabled || rubbed || !editable) 
			return true;
		ViewParent parent = getParent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				// Keeps a scrolling parent from taking over the stroke until ACTION_UP releases
				// it.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			float x = event.getX();
			float y = event.getY();
			path.reset();
			path.moveTo(x, y);
			this.lastX = x;
			this.lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			x = event.getX();
			y = event.getY();
			float dx = Math.abs(x - this.lastX);
			float dy = Math.abs(y - this.lastY);
			// Moves under 10 px on both axes are skipped. Each longer segment is drawn at once and
			// the path is reset, so strokes live in the bitmap, not in the path.
			if ((dx >= 10.0F) || (dy >= 10.0F)) {
				path.reset();
				path.moveTo(this.lastX, this.lastY);
				path.lineTo(x, y);
				bitmapCanvas.drawPath(path, paint);
				this.lastX = x;
				this.lastY = y;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			x = event.getX();
			y = event.getY();
			path.lineTo(x, y);
			bitmapCanvas.drawPath(path, paint);
			path.reset();
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Reads the central quarter of the bitmap: for 200x100 that is 100x50 = 5000 pixels,
			// starting at (50, 25) with a row stride of 100.
			int pixSize = (width / 2) * (height / 2);
			int pixels[] = new int[pixSize];
			bitmap.getPixels(pixels, 
					0, 
					width / 2, 
					width / 4, 
					height / 4, 
					width / 2, 
					height / 2);
			if (rubListener != null) {
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}
