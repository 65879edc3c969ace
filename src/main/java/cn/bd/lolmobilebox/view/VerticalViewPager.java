/*
 * populate keeps the adapter objects for currentItem - 1 through currentItem + 1 in items and sets
 * each matching child's LayoutParams.position, which onLayout uses to stack the pages one
 * view-height apart. A drag moves scrollY directly. On release, setCurrentItem rounds to the
 * nearest page, repopulates and starts a 400 ms settle, and computeScroll posts populateRunnable
 * when the settle ends. A resize jumps straight to the current page, and the saved state keeps
 * currentItem plus the adapter's own state.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Pager that pages vertically through its adapter's pages: the current page and its neighbours
 * are instantiated, a drag moves between them and a release settles on the nearest page.
 */
public class VerticalViewPager extends ViewGroup {
	PagerAdapter adapter;
	/**
	 * populate and setCurrentItem clamp this into 0..count - 1.
	 */
	int currentItem;

	/**
	 * After each populate, this holds the live pages sorted by ItemOrderComparator, at most three
	 * with no position repeated.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final Scroller scroller;
	private final Runnable populateRunnable = new PopulateRunnable(this);
	private final int touchSlop;
	/**
	 * downY anchors the touchSlop test, while lastY gives each move's delta.
	 */
	private float downY;
	private float lastY;
	private boolean dragging;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new QuinticEaseOutInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
	}

	public void setAdapter(PagerAdapter adapter) {
		// Each live page of the old adapter gets destroyItem between startUpdate and finishUpdate,
		// as PagerAdapter expects, before the children are dropped.
		if (this.adapter != null) {
			this.adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				this.adapter.destroyItem(this, ii.position, ii.item);
			}
			this.adapter.finishUpdate(this);
			items.clear();
			removeAllViews();
		}
		this.adapter = adapter;
		// currentItem carries over from before and populate clamps it to the new adapter's count.
		populate();
	}

	public void setCurrentItem(int item) {
		// Does nothing when there is no adapter or it has no pages.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
		populate();
		// Settles from the present offset to the page's top: item 2 at height 800 targets scrollY
		// 1600.
		scroller.startScroll(0, getScrollY(), 0, currentItem * getHeight() - getScrollY(), 400);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * Stops a running settle and jumps to the current page.
	 */
	void endScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// Jumps without animation; onSizeChanged calls this because the old offset is measured in
		// pages of the old height.
		scrollTo(0, currentItem * getHeight());
	}

	/**
	 * Keeps the current page and its neighbours instantiated and destroys the others.
	 */
	void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		currentItem = Math.max(0, Math.min(currentItem, count - 1));
		int first = Math.max(0, currentItem - 1);
		// With 6 pages and currentItem 5, the live range is 4..5.
		int last = Math.min(count - 1, currentItem + 1);
		adapter.startUpdate(this);
		// Pages outside the range are destroyed before the missing ones are instantiated, all
		// inside one startUpdate/finishUpdate pair.
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position < first || ii.position > last) {
				adapter.destroyItem(this, ii.position, ii.item);
				it.remove();
			}
		}
		Object current = null;
		for (int pos = first; pos <= last; pos++) {
			// infoFor reuses a page that is already live, so moving by one page instantiates at
			// most one new page.
			ItemInfo ii = infoFor(pos);
			if (ii == null) {
				ii = new ItemInfo();
				ii.position = pos;
				ii.item = adapter.instantiateItem(this, pos);
				items.add(ii);
			}
			if (pos == currentItem) {
				current = ii.item;
			}
		}
		Collections.sort(items, new ItemOrderComparator());
		adapter.setPrimaryItem(this, currentItem, current);
		adapter.finishUpdate(this);
		// The adapter adds page views itself, so children are matched to pages through
		// isViewFromObject; the position found here drives onLayout.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (ItemInfo ii : items) {
				if (adapter.isViewFromObject(child, ii.item)) {
					((LayoutParams) child.getLayoutParams()).position = ii.position;
				}
			}
		}
		requestLayout();
	}

	private ItemInfo infoFor(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the size the parent offers (0 when unspecified) and forces every child to exactly
		// that size.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		endScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page n's top is n heights down: at height 800, page 2 spans 1600..2400 and scrollY
			// 1600 shows it.
			int top = ((LayoutParams) child.getLayoutParams()).position * height;
			child.layout(0, top, r - l, top + height);
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset advances the settle; once it ends, populateRunnable is posted to run
		// after this draw pass.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			if (scroller.isFinished()) {
				post(populateRunnable);
			} else {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from downY, so a slow drag adds up until it passes touchSlop; lastY is
			// reset there so scrolling starts from the finger's current place.
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages or no height there is nothing to page, and returning false lets the touch
		// pass on.
		if (adapter == null || adapter.getCount() == 0 || getHeight() == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag is bounded to 0..(count - 1) * height: 4 pages of 800 give 0..2400.
			int maxY = (adapter.getCount() - 1) * getHeight();
			int y = getScrollY() + (int) (lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(y, maxY)));
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Rounds to the nearest page: scrollY 1300 at height 800 is 1.625, which becomes page
			// 2.
			setCurrentItem(Math.round((float) getScrollY() / getHeight()));
			break;
		}
		return true;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = currentItem;
		if (adapter != null) {
			ss.adapterState = adapter.saveState();
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		currentItem = ss.position;
		if (adapter != null) {
			// Adapter state is restored only when an adapter is already set; otherwise only
			// currentItem is kept, and the next populate applies it.
			adapter.restoreState(ss.adapterState, ss.loader);
			populate();
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Incoming params are replaced by full-size pager params whose position stays 0 until
		// populate sets it.
		return new LayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other params makes addView convert them, so the LayoutParams casts in populate
		// and onLayout hold.
		return p instanceof LayoutParams;
	}

	/**
	 * Every page fills the pager; position is the adapter position of the page the view shows.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public boolean isDecor;
		public int position;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}

	public static class SavedState extends BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// Falls back to this class's loader when none is given.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			// The read order must match writeToParcel: position first, then the adapter state.
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			// The loader is kept for adapter.restoreState in onRestoreInstanceState.
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
