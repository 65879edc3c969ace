/*
 * Keeps a ViewFlow in step with its adapter. On a data change it looks for the adapter position
 * whose item equals the child at the current buffer index, updates the current adapter index when
 * a match is found, and then refreshes the views.
 */
package cn.bd.lolmobilebox.share;

import android.database.DataSetObserver;
import android.view.View;

final class ViewFlowDataObserver extends DataSetObserver {

    final ViewFlow flow;

    ViewFlowDataObserver(ViewFlow flow) {
        super();
        this.flow = flow;
    }

    @Override
    public final void onChanged() {
        View currentView = flow.getChildAt(flow.currentBufferIndex);

        /* 找回当前显示视图在适配器中的位置 */
        if (currentView != null) {
            for (int i = 0; i < flow.adapter.getCount(); i++) {
                if (currentView.equals(flow.adapter.getItem(i))) {
                    flow.currentAdapterIndex = i;
                    break;
                }
            }
        }

        flow.refreshViews();
    }

    @Override
    public final void onInvalidated() {

    }
}
