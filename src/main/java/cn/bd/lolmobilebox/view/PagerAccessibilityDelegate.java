/*
 * Accessibility delegate that reports a VerticalViewPager as its own class and exposes page moves
 * as scroll actions. The node is scrollable when the adapter holds more than one page. Forward is
 * offered unless the current page is the last, and backward unless it is the first. Performing
 * either action calls setCurrentItem one page away, within the same bounds, so only advertised
 * actions take effect.
 */
package cn.bd.lolmobilebox.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	
	final VerticalViewPager pager;
	
	PagerAccessibilityDelegate(VerticalViewPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(VerticalViewPager.class.getName());
	}
	
	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(VerticalViewPager.class.getName());
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // With 3 pages, items 0 and 1 get forward and items 1 and 2 get backward; a null adapter
        // gets neither.
        if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
	}
	
	@Override
	public final boolean performAccessibilityAction(View host, int action, Bundle args) {
		// An action the base delegate handles is not also treated as a page move.
		if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        switch (action) {
        case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
        	if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
                pager.setCurrentItem(pager.currentItem + 1);
                return true;
            }
        }
        // Reached when forward is impossible, e.g. on the last page, so the action reports failure
        // instead of falling into the backward case.
        return false;
        case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
        	if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
                pager.setCurrentItem(pager.currentItem - 1);
                return true;
            }
        }
        return false;
        }
        return false;
	}

}
