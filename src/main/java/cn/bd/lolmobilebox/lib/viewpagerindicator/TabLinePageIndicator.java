/*
 * setViewPager builds one equal-width TextView tab per adapter page and registers this view as the
 * pager's page-change listener. The page callbacks store scrollPosition and scrollOffset, which
 * onDraw reads to place the underline. onPageSelected also recolors the tabs and scrolls the strip
 * to center the selected tab. A tab tap only asks the pager to change page; the highlight follows
 * from the pager's callbacks.
 */
package cn.bd.lolmobilebox.lib.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page titled by getPageTitle, a line under the current
 * tab that follows swipes, and a tap on a tab selects its page.
 */
public class TabLinePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFFE8A317;

	private final LinearLayout tabLayout;
	private final Paint linePaint = new Paint();
	/**
	 * Underline thickness, 2dp converted to pixels once; at density 3 that is 6 px.
	 */
	private final int lineHeight;
	private ViewPager viewPager;
	/**
	 * Index of the page at the viewport's left edge, together with scrollOffset (0 up to but not
	 * including 1), the fraction scrolled toward the next page; onDraw blends the line between
	 * these two tabs.
	 */
	private int scrollPosition;
	private float scrollOffset;

	public TabLinePageIndicator(Context context) {
		this(context, null);
	}

	public TabLinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to the strip's width, so tabs that fit share the full width.
		setFillViewport(true);
		// Without this the view skips onDraw and the underline is never painted.
		setWillNotDraw(false);
		linePaint.setColor(COLOR_SELECTED);
		lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The pager keeps a single listener through this setter, so any listener set on it before
		// is replaced.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			// The tag holds the page index that onClick reads back.
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Syncs the highlight and the line with the pager's current page before any callback
		// arrives.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPosition = position;
		scrollOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		scrollPosition = position;
		scrollOffset = 0;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			// Centers the tab in the strip: a tab at left 300 and width 100 in a 400 px strip
			// scrolls to 300 - 150 = 150.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabLayout.getChildAt(scrollPosition);
		// There is no tab at this index, for example before setViewPager or with an empty adapter,
		// so no line is drawn.
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabLayout.getChildAt(scrollPosition + 1);
		// Both edges are interpolated: with tab 0 at 0..100, tab 1 at 100..200 and offset 0.25,
		// the line spans 25..125.
		if (next != null && scrollOffset > 0) {
			left += (next.getLeft() - left) * scrollOffset;
			right += (next.getRight() - right) * scrollOffset;
		}
		// The line fills the bottom lineHeight pixels of the view.
		canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), linePaint);
	}
}
