package cn.bd.lolmobilebox.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Main page pager driven by the bottom RadioGroup through setCurrentItem. It takes no swipes: the
 * RadioGroup is not told about page changes, and the tab pagers inside its pages get the swipes.
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// false leaves every gesture to the children, so the pager's own swipe handling never
		// starts.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that reach the pager itself are not consumed and go back to its parent, so the
		// page never moves under the RadioGroup.
		return false;
	}
}
