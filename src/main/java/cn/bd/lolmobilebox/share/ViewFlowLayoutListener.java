/*
 * One-shot layout callback: after the first global layout it unregisters the flow's stored layout
 * listener, then reselects the flow's current adapter index.
 */
package cn.bd.lolmobilebox.share;

import android.view.ViewTreeObserver;

final class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewFlow flow;

    ViewFlowLayoutListener(ViewFlow flow) {
        super();
        this.flow = flow;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
        flow.setSelection(flow.currentAdapterIndex);
    }

}
