/*
 * Runs an auto-scrolling image header: a ViewPager filled by the subclass's adapter plus an image
 * of dot indicators. setData loads items, sizes and shows the header, draws the first indicator
 * and starts a 5-second timer that posts AutoScrollTask on the controller's handler.
 * HeadPageListener redraws the indicator on each page change and restarts the timer, while
 * HeadTouchListener pauses it during touches. Indicator images are shared across all controllers
 * through a static cache of weak references keyed by dot index and count. getView hands out the
 * root view hidden, and it stays hidden until setData shows it.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.util.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HeadViewController<T> {
	/**
	 * Keys look like "2#5" for dot 2 of 5. Values are weak, so an image nothing else references
	 * may be collected and is then rebuilt on the next request.
	 */
	public static ConcurrentHashMap<String, WeakReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();

	ViewPager viewPager;
	ImageView pointImage;
	Bitmap dotBitmap;
	Bitmap dotCurBitmap;
	// 是否显示点滴
	boolean showIndicator = true;
	// 是否自动滚动
	boolean autoScrolling;

	private View rootView;
	AbsHeadAdapter<T> adapter;
	// 自动滚动
	private Runnable scrollTask = new AutoScrollTask(this);
	/**
	 * Created without a Looper argument, so the scroll task runs on the thread that constructs the
	 * controller.
	 */
	private Handler handler = new Handler();

	public HeadViewController(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.include_headview_layout, null);

		dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot);
		dotCurBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_cur);

		viewPager = (ViewPager) rootView.findViewById(R.id.head_viewpager);
		pointImage = (ImageView) rootView.findViewById(R.id.head_point_imageview);

		// createAdapter runs inside this constructor, before subclass field initializers have run,
		// so an implementation must not rely on its own fields.
		if (adapter == null)
			adapter = createAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new HeadPageListener(this));
		viewPager.setOnTouchListener(new HeadTouchListener(this));
	}

	protected abstract AbsHeadAdapter createAdapter();

	/**
	 * 获取缓存的点滴
	 * 
	 * @param curImageIndex
	 * @param realCount
	 * @param dotBitmap
	 * @param dotCurBitmap
	 * @return
	 */
	public static Bitmap getCachedIndicator(int curImageIndex, int realCount, Bitmap dotBitmap, Bitmap dotCurBitmap) {
		StringBuffer keyBuffer = new StringBuffer();
		keyBuffer.append(curImageIndex).append("#").append(realCount);
		String key = keyBuffer.toString();
		WeakReference<Bitmap> ref = bitmapCache.get(key);
		// A missing entry and a collected reference both lead to building a new image and storing
		// it under the same key.
		Bitmap img = ref != null ? ref.get() : null;
		if (img == null) {
			img = ImageUtils.composeStrip(curImageIndex, realCount, dotBitmap, dotCurBitmap);
			bitmapCache.put(key, new WeakReference<Bitmap>(img));
		}
		return img;
	}

	/**
	 * 刷新数据
	 * 
	 * @param height
	 */
	public final void setData(List data, int height) {
		adapter.setItems(data);

		// The indicator is drawn only for more than one item; with one item or none the image is
		// cleared.
		if (adapter.getRealCount() > 1) {
			Bitmap img = getCachedIndicator(0, adapter.getRealCount(), dotBitmap, dotCurBitmap);
			pointImage.setImageBitmap(img);
		} else {
			pointImage.setImageDrawable(null);
		}

		// The header takes the full parent width and the height the caller passes.
		LinearLayout.LayoutParams headViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		rootView.setLayoutParams(headViewParam);
		rootView.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
		startAutoScroll();
	}

	/**
	 * 重新开始自动滚动
	 */
	public final void startAutoScroll() {
		// This checks getCount, not getRealCount; if the real count is zero when the timer fires,
		// AutoScrollTask hides the header.
		if (adapter.getCount() > 0) {
			autoScrolling = true;
			// Removing first keeps at most one scroll task pending, so repeated starts push the
			// next scroll 5000 ms out instead of stacking tasks.
			handler.removeCallbacks(scrollTask);
			handler.postDelayed(scrollTask, 5000);
		}
	}

	/**
	 * 暂停滚动
	 */
	public final void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
		autoScrolling = false;
	}

	// == 工具方法 ==
	/**
	 * 隐藏
	 */
	public final void hide() {
		LinearLayout.LayoutParams headViewParam = new LinearLayout.LayoutParams(0, 0);
		rootView.setLayoutParams(headViewParam);
		rootView.setVisibility(View.GONE);
	}

	/**
	 * 获取Head View
	 * 
	 * @return
	 */
	public final View getView() {
		// 先隐藏
		hide();
		return rootView;
	}
}
