/*
 * Shows one image with a progress bar and zoom and save buttons, and lets the user drag and
 * pinch-zoom it by editing a Matrix that is pushed to the inner SmartImageView. loadImage stores
 * the URL and starts loading with an ImageLoadCallback. Touches are ignored while imageLoaded is
 * false, and markImageLoaded sets it. The static helpers let other classes reach this view, start
 * a DownloadTask on a new thread and post results back through View.post. Each gesture restarts
 * from a snapshot in savedMatrix, so moves are applied as total offsets from that snapshot.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;

public class ImageLoader extends FrameLayout {
	ProgressBar progressBar;
	SmartImageView imageView;
	Button zoomOutButton;
	Button zoomInButton;
	private Button saveButton;	
	boolean imageLoaded;	
	boolean downloading;
	int imageWidth;
	int imageHeight;
	String imageUrl;
	
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_TRANSLATE = 1;
	private static final int TOUCH_SCALE = 2;
	/**
	 * TOUCH_TRANSLATE starts on the first finger down. TOUCH_SCALE starts only when a second
	 * finger lands more than 10 px from the first, and TOUCH_NONE starts when an extra finger
	 * lifts.
	 */
	private int touchMode = TOUCH_NONE;	
	Matrix imageMatrix;
	private Matrix savedMatrix;
	private PointF startPoint;
	private PointF midPoint;
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	float savedSpacing;
	
	public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		savedSpacing = 1.0f;
		
		initViews();
	}
	
	public ImageLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		savedSpacing = 1.0f;
		
		initViews();
	}

	public ImageLoader(Context context) {
		super(context);
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		savedSpacing = 1.0f;
		
		initViews();
	}
	
	/**
	 * Distance between pointers 0 and 1, for example 5 for points 3 px apart in x and 4 in y. The
	 * event must carry two pointers.
	 */
	private static float spacing(MotionEvent event) {
	      float dx = event.getX(0) - event.getX(1);
	      float dy = event.getY(0) - event.getY(1);
	      return (float) Math.sqrt(dx * dx + dy * dy);
	}
	
	/**
	 * Field initialisers run before each constructor body, so this listener already exists when
	 * initViews attaches it to the buttons.
	 */
	private android.view.View.OnClickListener clickListener = 
			new ClickHandler(this);
		
    /**
     * Only the translate and scale entries are read, so skew and rotation are ignored. Translate
     * (20, 30), scale 2 and a 100x50 image give (20, 30, 220, 130); with imageWidth and
     * imageHeight at 0 the rect is a point.
     */
    private RectF getDisplayRect(Matrix matrix) {
        RectF rectF = new RectF();
		float[] matrixValues = new float [9];
		matrix.getValues(matrixValues);		
		
        rectF.left = matrixValues[Matrix.MTRANS_X];
        rectF.top = matrixValues[Matrix.MTRANS_Y];
        rectF.right = rectF.left + imageWidth * matrixValues[Matrix.MSCALE_X];
        rectF.bottom = rectF.top + imageHeight * matrixValues[Matrix.MSCALE_Y];
        return rectF;
    }

    // entry points used by the listeners and runnables of this view
    static RectF displayRectOf(ImageLoader loader, Matrix matrix) {
        return loader.getDisplayRect(matrix);
    }

    static void saveImageInBackground(ImageLoader loader, String url) {
        new Thread(new DownloadTask(loader, url)).start();
    }

    static void postResult(ImageLoader loader, String path) {
        loader.post(new MessageTask(loader, path));
    }

    static boolean markImageLoaded(ImageLoader loader) {
        loader.imageLoaded = true;
        return true;
    }

    static void postSaveFailed(ImageLoader loader) {
        loader.post(new SaveFailedTask(loader));
    }
    
	/**
	 * Inflates with attachToRoot true, so the views become children of this layout; the casts
	 * require those ids to be a ProgressBar, a SmartImageView and three Buttons.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_image_loader, this, true);
		
		this.progressBar = (ProgressBar)findViewById(R.id.loading_progress);
		this.imageView = (SmartImageView)findViewById(R.id.image_container);
		
		zoomOutButton = (Button)findViewById(R.id.zoom_out);
		zoomOutButton.setOnClickListener(clickListener);
		
		zoomInButton = (Button)findViewById(R.id.zoom_in);
		zoomInButton.setOnClickListener(clickListener);
		
		saveButton = (Button)findViewById(R.id.save_to_sdcard);
		saveButton.setOnClickListener(clickListener);
	}
	
	public final void loadImage(String url) {	
		this.imageUrl = url;
		ImageLoadCallback callback = new ImageLoadCallback(this, (byte) 0);
		this.imageView.loadImageWithCallback(url, callback);
	}
	
	/**
	 * Asks the media scanner to index the file with no MIME type and no completion callback; any
	 * exception is printed and swallowed.
	 */
	public final void saveToGallery(String filename) {
		try {
			String[] fileArray = new String[1];
			fileArray[0] = filename;
			MediaScannerConnection.scanFile(getContext(), 
					fileArray, 
					null, 
					null);
		} catch(Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Before loading it returns false so parents get the touch; after loading it consumes every
	 * event and applies imageMatrix only when parseTouch allows it.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
		if (imageLoaded) {
			if (parseTouch(motionEvent)) {
				imageView.setImageMatrix(imageMatrix);
			}
			return true;
		}
		return false;
	}

	// returns false when the new matrix must not be applied
	private boolean parseTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The matrix is re-read from the image view so the gesture starts from what is
				// shown. The parent is kept from intercepting only when the finger lands on the
				// image, so touches elsewhere can still scroll it.
				imageMatrix.set(imageView.getImageMatrix());	
				savedMatrix.set(imageMatrix);
				
				startPoint.set(motionEvent.getX(), motionEvent.getY());
			    touchMode = TOUCH_TRANSLATE;
			    
			    RectF matrixRect = getDisplayRect(imageMatrix);
			    boolean canMove = matrixRect.contains(motionEvent.getX(), motionEvent.getY());
			    getParent().requestDisallowInterceptTouchEvent(canMove);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				savedSpacing = spacing(motionEvent);
            	// Below 10 px the pinch is ignored, which keeps TRANSLATE mode and avoids a tiny
            	// divisor for the scale.
            	if (savedSpacing > 10f) {
            		savedMatrix.set(imageMatrix);
	                midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, 
	                		(motionEvent.getY(0) + motionEvent.getY(1)) / 2);
	                
	                imageMatrix.set(imageView.getImageMatrix());
	                RectF rectF = getDisplayRect(imageMatrix);
	                // When the fingers' midpoint is off the image, the zoom centres on the image
	                // itself so it does not drift away.
	                if (!rectF.contains(midPoint.x, midPoint.y)) {
	                	midPoint.x = rectF.centerX();
	                	midPoint.y = rectF.centerY();
	                }
	                
            		touchMode = TOUCH_SCALE;
            	}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = TOUCH_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == TOUCH_TRANSLATE) {
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(motionEvent.getX() - startPoint.x, 
		                    motionEvent.getY() - startPoint.y);
					
			        RectF rectF = getDisplayRect(imageMatrix);
			        int offset = 10;
			        // An image within 10 px of leaving the view is recentred. In a 1000 px wide
			        // view, a left edge at 995 exceeds 990, so the rect shifts until its centre
			        // sits at x 500.
			        if (rectF.right < offset
			                || rectF.left > getWidth() - offset
			                || rectF.bottom < offset
			                || rectF.top > getHeight() - offset) {
			        	imageMatrix.postTranslate(getWidth() / 2 - rectF.centerX(),
			                        getHeight() / 2 - rectF.centerY());
			        }
				} else if (touchMode == TOUCH_SCALE) {
					float newDist = spacing(motionEvent);
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						float scale = newDist / savedSpacing;						
						
						RectF matrixRect2 = getDisplayRect(imageMatrix);
						float matrixWidth = matrixRect2.width();
					    float matrixHeight = matrixRect2.height();
					    // The size test uses the saved matrix, not the scaled one. Shrinking is
					    // refused once the image is under 100 px both ways, and returning false
					    // leaves the shown matrix as it was.
					    if (scale < 1 && matrixWidth < 100 
					    		&& matrixHeight < 100) {
					    	return false;
					    }
						
						// The scale is relative to the gesture start: spacing 200 at pointer-down
						// and 100 now gives 0.5.
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);			
					}
				}
				break;				
		    default:
		        break;
		}
		return true;
	}
}
