package cn.bd.lolmobilebox.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.util.LogUtils;

/**
 * 可下拉刷新和上拉加载的ListView
 * 
 * 
 */
public class DragListview extends ListView implements OnScrollListener {

	/**
	 * Finger movement is divided by this, so a 90px drag moves the header or footer 50px.
	 */
	private final static float OFFSET_RADIO = 1.8f; // drag resistance

	/**
	 * Footer bottom margin, in px, above which releasing triggers load more.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50; // pull distance that makes the footer ready

	/**
	 * -1 means no touch is being tracked; onTouchEvent sets it from the next event.
	 */
	private float lastY = -1; // save event y

	private Scroller scroller; // used for scroll back

	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private DragStateListener callback;

	// -- header view
	ListViewHeader headerView;
	// header view content, hidden when pull refresh is disabled.
	private RelativeLayout headerContent;
	/**
	 * Set from outside the class; the header must be pulled past this height to start a refresh.
	 */
	int refreshHeight; // pull height that triggers refresh
	private boolean reverseHint = false;

	// -- footer view
	private ListViewFooter footerView;
	private boolean loadMoreEnabled;
	private boolean loading;
	private int totalCount;

	private boolean pullDownEnabled = true;

	// is refreshing.
	private boolean refreshing = false;

	/**
	 * Tells computeScroll which view the running Scroller animation resizes.
	 */
	private int scrollTarget; // scroll back target: 0 header, 1 footer

	private boolean footerAdded = false;

	/**
	 * Set when reaching the end has started load more. Only setFooterEnabled(true), after a page
	 * arrives, clears it, so a failed load waits for a pull or a tap instead of starting again on
	 * every layout.
	 */
	private boolean endLoadStarted = false;

	public DragListview(Context context) {
		super(context);
		init(context);
	}

	public DragListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Also called again from setHeaderReverse, which swaps the new header and footer in for the old.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// init scrollListener
		super.setOnScrollListener(this);
		// init header view
		headerView = new ListViewHeader(context, reverseHint);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.listview_header_content);
		addHeaderView(headerView);

		// init footer view
		footerView = new ListViewFooter(context, reverseHint);
		ViewTreeObserver vto = headerView.getViewTreeObserver();
		// refreshHeight is expected to be filled in once the header is laid out.
		vto.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		// pull refresh off, load more on
		setHeaderEnabled(false);
		setFooterEnabled(true);
	}

	/**
	 * The loading flag keeps repeated scroll or touch events from calling onPullUp twice;
	 * finishLoadMore clears it.
	 */
	final void startLoadMore() {
		if (!loading) {
			loading = true;
			footerView.setState(ListViewFooter.STATE_LOADING);
			if (callback != null) {
				callback.onPullUp();
			}
		}
	}

	private void dispatchScrollListener() {
		if (scrollListener instanceof OnDragScrollListener) {
		}
	}

	/**
	 * Animates the header back down to its body height, or to refreshHeight while a refresh is
	 * running, over 400ms. Nothing happens if it is no taller than the body.
	 */
	private void resetHeader() {
		int visiableH = headerView.getVisibleHeight();
		int heightBody = headerView.getBodyHeight();
		LogUtils.e("qxin", "mHeaderView.getVisiableHeight()-->" + visiableH);
		LogUtils.e("qxin",
				"mHeaderView.getHeadBodyViewHeight()-->" + heightBody);
		// 拉动距离大于head的body的高度
		if (visiableH > heightBody
				&& (!refreshing || visiableH > refreshHeight)) {
			int finalHeight = heightBody;
			if (refreshing && visiableH > refreshHeight) {
				finalHeight = refreshHeight;
			}
			scrollTarget = 0;
			scroller.startScroll(0, visiableH, 0, finalHeight - visiableH, 400);
			invalidate();
		}
	}

	/**
	 * Animates the footer margin back to zero over 400ms.
	 */
	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	public final void finishRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public final void setHeaderView(View v, int viewHeight) {
		headerView.setBodyView(v, viewHeight);
	}

	public final void setListViewListener(DragStateListener l) {
		callback = l;
	}

	/**
	 * Rebuilds header and footer with reverse hints, then turns pull refresh on and load more off.
	 */
	public final void setHeaderReverse(boolean reverse) {
		reverseHint = reverse;
		removeHeaderView(headerView);
		if (footerAdded) {
			removeFooterView(footerView);
		}
		init(getContext());
		if (footerAdded) {
			addFooterView(footerView);
		}
		setHeaderEnabled(true);
		setFooterEnabled(false);
	}

	public final void finishLoadMore() {
		if (loading) {
			loading = false;
			footerView.setState(ListViewFooter.STATE_NORMAL);
		}
	}

	public final void setHeaderEnabled(boolean enable) {
		pullDownEnabled = enable;
		if (!pullDownEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enabling resets loading, so a load still pending is forgotten, and lets the end of the list
	 * start load more again.
	 */
	public final void setFooterEnabled(boolean enable) {
		loadMoreEnabled = enable;
		if (!loadMoreEnabled) {
			footerView.collapse();
			footerView.setOnClickListener(null);
		} else {
			loading = false;
			endLoadStarted = false;
			footerView.expand();
			footerView.setState(ListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * Each frame applies the Scroller's current value to the header or footer until the animation
	 * ends.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			dispatchScrollListener();
		}
		super.computeScroll();
	}

	// 用于控制正在加载的状态
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reaching the last item while scrolling starts load more without any pull gesture.
		totalCount = totalItemCount;
		if (firstVisibleItem + visibleItemCount == totalCount
				&& loadMoreEnabled && !endLoadStarted) {
			endLoadStarted = true;
			startLoadMore();
		}

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers streams where ACTION_DOWN was not seen, so the first delta is zero, not a jump.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY;

			deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullDownEnabled && (getFirstVisiblePosition() == 0)
					&& ((headerView.getVisibleHeight() > 0) || (deltaY > 0))) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// Keeps the list pinned to the top while the header is stretched past the refresh
				// height.
				if (headerView.getVisibleHeight() > refreshHeight) {
					this.setSelection(0);
				}

			} else if (getLastVisiblePosition() == totalCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture and decide between refresh and load
		// more.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullDownEnabled
						&& headerView.getVisibleHeight() > refreshHeight) {
					refreshing = true;
					headerView.setState(ListViewHeader.STATE_REFRESHING);
					if (callback != null) {
						callback.onPullDown();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalCount - 1) {
				// invoke load more.
				if (loadMoreEnabled && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooter();
			}
			// if both header and footer are showing
			if (getFirstVisiblePosition() == 0
					&& getLastVisiblePosition() == totalCount - 1) {
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 增加header view的可见高度
	 */
	private void updateHeaderHeight(float delta) {
		headerView.setVisibleHeight((int) delta
				+ headerView.getVisibleHeight());
		// Hint state only changes while idle; during a refresh the header stays in
		// STATE_REFRESHING.
		if (pullDownEnabled && !refreshing) {
			// not refreshing.
			if (headerView.getVisibleHeight() > refreshHeight) {
				headerView.setState(ListViewHeader.STATE_READY);
			} else {
				headerView.setState(ListViewHeader.STATE_NORMAL);
			}
		}

		dispatchScrollListener();
	}

	/**
	 * 增加footer view的bottom margin
	 */
	private void updateFooterHeight(float delta) {
		// A negative result is ignored by the footer, so the margin stops at zero.
		int height = footerView.getBottomMargin() + (int) delta;
		if (loadMoreEnabled && !loading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				// height enough, invoke load more.
				footerView.setState(ListViewFooter.STATE_READY);
			} else {
				footerView.setState(ListViewFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer view only once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

}
