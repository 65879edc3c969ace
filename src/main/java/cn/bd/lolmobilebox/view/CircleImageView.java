/*
 * Turns a bitmap into a circle and loads images into this SmartImageView through Glide, using a
 * CircleTransformation built from this view and its context. createCircleBitmap scales the source,
 * masks its centred square with a circle and, when hasBorder is set, paints the result onto a
 * larger disc of borderColor. It returns null for a null source or when drawing throws.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.bd.lolmobilebox.lib.imageview.BitmapUtils;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleImageView extends SmartImageView {
	/**
	 * Colour of the ring drawn behind the circle; it is read only when hasBorder is true.
	 */
	private int borderColor = Color.WHITE;
	private boolean hasBorder = false;

	public CircleImageView(Context context) {
		super(context);		
	}
	
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The diameter is the shorter scaled side rounded down to even. A 300x200 result gives
	 * cropWidth 100 and w 200, with source rect (50, 0, 250, 200), so the square is cut from the
	 * centre.
	 */
	public final Bitmap createCircleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, 300, 0);			
				int srcWidth = scaledBitmap.getWidth();
				int srcHeight = scaledBitmap.getHeight();
				
				int cropWidth;
				if (srcWidth < srcHeight) {
					cropWidth = srcWidth >> 1;
				} else {
					cropWidth = srcHeight>> 1;				
				}
				
				int w = cropWidth << 1;
				Bitmap output = Bitmap.createBitmap(w, w, Config.ARGB_8888);
			    final Canvas canvas = new Canvas(output);
			    canvas.drawARGB(0, 0, 0, 0);
			    final Paint paint = new Paint();
			    paint.setAntiAlias(true);
			    paint.setColor(Color.WHITE);   
			    // This opaque white disc is the mask: SRC_IN below keeps bitmap pixels only where
			    // the disc has alpha, so the corners stay transparent.
			    canvas.drawCircle(cropWidth, cropWidth, cropWidth, paint);
			    
			    int offsetLeft = srcWidth - w;
			    int offsetTop = srcHeight - w;
			    Rect bitmapRect = new Rect(offsetLeft >> 1,
			    		offsetTop>> 1, 
			    		(srcWidth >> 1) + cropWidth, 
			    		(srcHeight >> 1) + cropWidth);
			    Rect cropRect = new Rect(0, 0, w, w);
			    paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			    canvas.drawBitmap(scaledBitmap, bitmapRect, cropRect, paint); 
			    
			    if (!hasBorder) {
			    	return output;
			    }
			    else {
			    	// 8px border on every side
			    	int bw = w + 16;
			    	Bitmap borderOutput = Bitmap.createBitmap(bw, 
			    			bw, Config.ARGB_8888);
			    	Canvas borderCanvas = new Canvas(borderOutput);
			    	borderCanvas.drawARGB(0, 0, 0, 0);
			    	
			    	// The backing disc has radius cropWidth + 8 and is centred in the bw square,
			    	// and output is drawn at (8, 8), so 8 px of borderColor shows all round.
			    	int bc = cropWidth + 8;
			    	final Paint borderPaint = new Paint();
			    	borderPaint.setAntiAlias(true);
			    	borderPaint.setFilterBitmap(true);
			    	borderPaint.setDither(true);
				    borderPaint.setColor(borderColor);
				    borderCanvas.drawCircle(bc, bc, bc, borderPaint);
				    borderCanvas.drawBitmap(output, 8, 8, null);  
				    return borderOutput;
			    }
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}	

	@Override
	public final void loadImage(String url) {
		Glide.with(getContext())
				.load(url)
				.transform(new BitmapTransformation[]{new CircleTransformation(this, getContext())})
				.into(this);
	}
	
	@Override
	public void setImageResource(int imageId) {
		Glide.with(getContext())
		.load(Integer.valueOf(imageId))
		.transform(new BitmapTransformation[]{new CircleTransformation(this, getContext())})
		.into(this);
	}
}
