/*
 * The buffer holds at most three children: the pages before, at and after currentAdapterIndex,
 * laid side by side one view-width apart, with scrollX choosing the visible one. A drag moves
 * scrollX directly. On release, snapToBuffer starts a Scroller animation to a buffer index. When
 * that animation ends, computeScroll shifts currentAdapterIndex by the pages moved and calls
 * refreshViews to rebuild the buffer around the new page. setAdapter and setSelection also reset
 * to a page through refreshViews and cancel any pending snap.
 */
package cn.bd.lolmobilebox.share;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally paging AdapterView: each adapter item fills the whole width, and a swipe moves to
 * the page beside it. Only the current page and its neighbours are kept as children;
 * currentBufferIndex is the current page's index among them.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Fling speed in pixels per second, the unit set by computeCurrentVelocity(1000); above it a
     * release moves one page however short the drag was.
     */
    private static final int SNAP_VELOCITY = 1000;

    Adapter adapter;

    int currentAdapterIndex;

    /**
     * 0 when the first adapter page is current, otherwise 1, because the buffer starts one page
     * before the current page.
     */
    int currentBufferIndex;

    /**
     * Registered by onSizeChanged whenever the width changes.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(this);

    /**
     * Observer registered on the current adapter, kept so it can be unregistered when the adapter
     * is replaced.
     */
    private DataSetObserver dataSetObserver;

    private final Scroller scroller;

    private VelocityTracker velocityTracker;

    private final int touchSlop;

    /**
     * X of the last handled event; each move's scroll delta is measured from it.
     */
    private float lastMotionX;

    /**
     * True once a move passes touchSlop, or when a touch lands during a snap;
     * onInterceptTouchEvent returns it to take the gesture from the children.
     */
    private boolean dragging;

    // The buffer index a running snap ends on, or -1.
    private int nextBufferIndex = -1;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        // Unregistering stops the old adapter's changes from reaching this view.
        if (adapter != null && dataSetObserver != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            dataSetObserver = new ViewFlowDataObserver(this);
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Starts at the first page; with a null adapter refreshViews leaves no children.
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return getChildAt(currentBufferIndex);
    }

    @Override
    public void setSelection(int position) {
        // Clearing the target stops computeScroll from shifting the new index by the old snap's
        // page count.
        nextBufferIndex = -1;
        scroller.forceFinished(true);
        currentAdapterIndex = position;
        refreshViews();
    }

    /**
     * Rebuilds the children for the pages before, at and after currentAdapterIndex, reusing the
     * old children as convert views, and scrolls to the current one.
     */
    void refreshViews() {
        // Old children are collected as convert views before removal; any beyond what the new
        // range needs are dropped.
        List<View> recycled = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();

        int count = adapter == null ? 0 : adapter.getCount();
        // Clamps into range: with 5 pages, 7 becomes 4 and -2 becomes 0; with no pages it is 0 and
        // nothing is built.
        currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex, count - 1));
        int first = Math.max(0, currentAdapterIndex - 1);
        // With 5 pages and index 4, first is 3 and last is 4, so there are two children and
        // currentBufferIndex is 1.
        int last = Math.min(count - 1, currentAdapterIndex + 1);
        for (int position = first; position <= last; position++) {
            // Convert views are handed out in the old child order, not matched by position.
            View convertView = recycled.isEmpty() ? null : recycled.remove(0);
            View child = adapter.getView(position, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children without params get full width and wrap-content height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Adding in layout avoids a layout request per child; the single requestLayout below
            // covers them all.
            addViewInLayout(child, -1, params, true);
        }
        currentBufferIndex = currentAdapterIndex - first;
        requestLayout();
        // Jumps to the current page without animation; before the first layout the width is 0, so
        // the offset is 0.
        scrollTo(currentBufferIndex * getWidth(), 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Children get exactly this view's width. An exact height is passed through; otherwise the
        // children choose their own height, and the tallest, resolved against the spec, becomes
        // this view's height.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit in a row from x 0, so child i starts at i times the width and scrollX = i *
        // width shows it.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll offset is in pages of the old width: select the page again after layout.
        if (w != oldw) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastMotionX = ev.getX();
            // A touch that lands while a snap is still animating is taken at once, so the moving
            // page can be caught.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move past touchSlop takes the gesture from the child; resetting lastMotionX here
            // keeps the page from jumping by the slop distance.
            if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                dragging = true;
                lastMotionX = ev.getX();
            }
            break;
        default:
            // Up, cancel and any other action end the drag.
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is obtained on the first event of a gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastMotionX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // The drag is bounded to the buffer: with 3 children 400 px wide, scrollX stays within
            // 0..800.
            int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
            // Moving the finger left (x falling) raises scrollX, revealing the next page.
            int x = getScrollX() + (int) (lastMotionX - ev.getX());
            lastMotionX = ev.getX();
            scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            int target;
            // A positive X velocity is a fling to the right, which goes back one page.
            if (velocity > SNAP_VELOCITY) {
                target = currentBufferIndex - 1;
            } else if (velocity < -SNAP_VELOCITY) {
                target = currentBufferIndex + 1;
            } else {
                // Otherwise it rounds to the nearest page: at width 400 and scrollX 250, (250 +
                // 200) / 400 = 1.
                target = getWidth() == 0 ? currentBufferIndex
                        : (getScrollX() + getWidth() / 2) / getWidth();
            }
            // target can be -1 or one past the last child; snapToBuffer clamps it.
            snapToBuffer(target);
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        }
        return true;
    }

    private void snapToBuffer(int bufferIndex) {
        nextBufferIndex = Math.max(0, Math.min(bufferIndex, getChildCount() - 1));
        int dx = nextBufferIndex * getWidth() - getScrollX();
        // The duration is twice the distance in ms, so a 300 px snap lasts 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // postInvalidate keeps frames coming until the scroller finishes.
            postInvalidate();
        } else if (nextBufferIndex != -1) {
            // The snap is over: the page it stopped on becomes the current one.
            int shift = nextBufferIndex - currentBufferIndex;
            nextBufferIndex = -1;
            // The current page moves by the buffer slots travelled: a snap from buffer 1 to 2 on
            // page 3 makes page 4 current, and the buffer is rebuilt around it.
            if (shift != 0) {
                currentAdapterIndex += shift;
                refreshViews();
            }
        }
    }
}
