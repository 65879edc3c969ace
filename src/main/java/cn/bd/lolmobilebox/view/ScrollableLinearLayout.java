/*
 * Lets this layout scroll its own offset between 0 and maxScrollY in step with an inner list
 * reached through a NestedScrollHost; with no host, events pass through untouched.
 * dispatchTouchEvent follows one pointer, claims a mostly vertical drag past the touch slop, and
 * moves the layout itself while the host reports the matching edge. On release, an upward fling
 * runs headerScroller and a downward one runs listScroller. computeScroll advances them each frame
 * and hands leftover distance and time from the layout to the list, or from the list back to the
 * layout through contentScroller.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

public class ScrollableLinearLayout extends LinearLayout {
	
	/** 
     * 触发移动事件的最短距离 
     */  
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * INVALID_ID from a release or cancel until the next ACTION_DOWN; moves are ignored meanwhile.
     */
    private int activePointerId;
    
    private static final int INVALID_ID = -1;
    /**
     * lastY is updated only on down, on a pointer switch and on each nested step, so between
     * nested steps the move delta keeps measuring from that reference.
     */
    private float lastY;
    private float lastX;
    private float downY;
    private float downX;
    private boolean dragging;
    private boolean nestedScrolling;
    /**
     * scrollingDown is true when the latest delta is negative, that is, when the finger moved up.
     */
    private boolean scrollingDown;
    
    /**
     * Upper bound for this layout's own offset, and the extra height added in onMeasure.
     */
    private int maxScrollY;
    /**
     * Only contentScroller moves the view directly; listScroller just simulates a downward fling
     * so that its remainder can be handed back.
     */
    private Scroller contentScroller;
    private Scroller listScroller;
    private NestedScrollHost scrollHost;
    
    /**
     * headerScroller runs from 0, so its position is added to headerScrollBase, the offset at
     * release; the totals and start time let computeScroll work out what is left.
     */
    private int headerFlingDuration;
    private int headerFlingDistance;
    private long headerFlingStartTime;
    private int headerScrollBase;
    private Scroller headerScroller;
    
    private int listFlingDistance;
    private int listFlingDuration;
    private long listFlingStartTime;
	
	public ScrollableLinearLayout(Context context) {
		super(context);
		init(context);
	}
    
	public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        contentScroller = new Scroller(context, new DecelerateInterpolator());
        listScroller = new Scroller(context);
        headerScroller = new Scroller(context);
        // Turning splitting off keeps a multi-touch gesture in one child, matching the single
        // pointer tracked here; the call needs Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	setMotionEventSplittingEnabled(false);
		}
    }
    
    @Override
    public void computeScroll() {
    	if (scrollHost == null) {
			return;
		}
    	boolean scrolled = false;
    	if (headerScroller.computeScrollOffset()) {
			if (!scrollHost.isAtTop()) {
				// pass the remaining fling on to the list
				headerFlingDuration -= System.currentTimeMillis() - headerFlingStartTime;
				if (headerFlingDuration < 0) {
					headerFlingDuration = 0;
				}
				// Leftover distance and time: a 1200 px, 500 ms fling that is 800 px and 200 ms in
				// passes smoothScrollBy(400, 300) to the list, and both values are clamped at 0.
				headerFlingDistance -= headerScroller.getCurrY();
				if (headerFlingDistance < 0) {
					headerFlingDistance = 0;
				}
				headerScroller.forceFinished(true);
				ListView listView = scrollHost.getListView();
				if (listView != null) {
					listView.smoothScrollBy(headerFlingDistance, headerFlingDuration);
				}
			} else {
				// For example, a base of 50 plus 100 travelled gives 150, capped at maxScrollY.
				int y = headerScroller.getCurrY() + headerScrollBase;
				if (y > maxScrollY) {
					y = maxScrollY;
				}
				scrollTo(0, y);
			}
			scrolled = true;
		}
        if (contentScroller.computeScrollOffset()) {
            scrollTo(0, contentScroller.getCurrY());
            scrolled = true;
        }
        // Nothing moves until the host reports its bottom; frames keep being requested until the
        // simulated fling ends.
        if (listScroller.computeScrollOffset()) {
        	if (scrollHost.isAtBottom()) {
				listFlingDuration -= System.currentTimeMillis() - listFlingStartTime;
				if (listFlingDuration < 0) {
					listFlingDuration = 0;
				}
				listFlingDistance -= listScroller.getCurrY();
				if (listFlingDistance < 0) {
					listFlingDistance = 0;
				}
				int scrollY = getScrollY();
				listScroller.forceFinished(true);
				// If the leftover fits within the offset, the offset drops by that amount;
				// otherwise it goes to 0 in a proportional share of the time: 600 px and 400 ms
				// left at offset 300 gives 200 ms.
				if (listFlingDistance < scrollY) {
					contentScroller.startScroll(0, scrollY, 0, -listFlingDistance, listFlingDuration);
				} else if (listFlingDistance != 0 ) {
					listFlingDuration = listFlingDuration * scrollY / listFlingDistance;
					contentScroller.startScroll(0, scrollY, 0, -scrollY, listFlingDuration);
				}
			}
			scrolled = true;
        }
        if (scrolled) {
            postInvalidate();  // So we draw again
        }
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrollHost == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			float y = ev.getY();
			float x = ev.getX();
			lastY = y;
			lastX = x;
			downX = x;
			downY = y;
			activePointerId = ev.getPointerId(0);
			// A new touch stops every fling and clears all handoff totals, so an old fling cannot
			// resume on a later frame.
			contentScroller.forceFinished(true);
        	listScroller.forceFinished(true);
        	headerScroller.forceFinished(true);
        	headerFlingDistance = 0;
        	headerFlingDuration = 0;
        	headerScrollBase = 0;
        	headerFlingStartTime = 0;
        	listFlingDistance = 0;
        	listFlingDuration = 0;
        	listFlingStartTime = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int pointerId = activePointerId;
			if (pointerId != INVALID_ID) {
				int pointerIndex = ev.findPointerIndex(pointerId);
				float moveY = ev.getY(pointerIndex);
				float moveX = ev.getX(pointerIndex);
				// With touchSlop 16, moving 30 px down and 10 px across from the down point starts
				// a drag; moving 30 down and 40 across does not.
				int diffY = (int) Math.abs(moveY - downY);
				int diffX = (int) Math.abs(moveX - downX);
				int dy = (int ) (moveY - lastY);
				if (!dragging && diffY > touchSlop && diffX < diffY) {
					dragging = true;
					ViewPager viewPager = scrollHost.getViewPager();
					if (viewPager != null) {
						// Keeps the host's ViewPager from intercepting the rest of this vertical
						// gesture.
						viewPager.requestDisallowInterceptTouchEvent(true);
					}
				}
				scrollingDown = dy < 0;
				if (dragging) {
					if (!nestedScrolling) {
						// The layout takes over when the finger moves up while the host is at its
						// top, or down while it is at its bottom, and lets go when the direction
						// stops matching that edge.
						if (scrollingDown && scrollHost.isAtTop() || !scrollingDown && scrollHost.isAtBottom()) {
							nestedScrolling = true;
							if (!scrollingDown && scrollHost.isAtBottom()) {
								// Resetting lastY makes the first nested step zero, so the layout
								// starts moving from the current finger position.
								lastY = moveY;
							}
						}
					} else {
						if (scrollingDown && !scrollHost.isAtTop() || !scrollingDown && !scrollHost.isAtBottom()) {
							nestedScrolling = false;
						}
					}
					if (nestedScrolling) {
						int d = (int) (moveY - lastY);
						lastY = moveY;
						// Clamped to 0..maxScrollY: at offset 50, a finger moving down 80 px gives
						// -30, which becomes 0.
						int scrollY = getScrollY() - d;
						if (scrollY > maxScrollY) {
							scrollY = maxScrollY;
						} else if (scrollY < 0) {
							scrollY = 0;
						} 
						scrollTo(0, scrollY);
						invalidate();
					}
				}
				
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if (ev.getPointerId(pointerIndex) == activePointerId) {
				// If index 0 lifted, index 1 takes over, and index 0 otherwise; clearing the
				// tracker keeps old movement out of the release velocity.
				int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				lastY = ev.getY(newPointerIndex);
				lastX = ev.getX(newPointerIndex);
				activePointerId = ev.getPointerId(newPointerIndex);
				if (velocityTracker != null) {
					velocityTracker.clear();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int velocityY = 0;
			if (velocityTracker != null) {
				// The velocity is read in pixels per second, capped at maxFlingVelocity, and must
				// be read before the pointer id is reset and the tracker recycled.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				velocityY = (int) velocityTracker.getYVelocity(activePointerId);
			}
			activePointerId = INVALID_ID;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			if (dragging) {
				int velocity = velocityY;
				if (Math.abs(velocity) > minFlingVelocity) {
					velocity = - velocity;
					int canScrollDistance = maxScrollY - getScrollY();
					if (velocity > 0 && canScrollDistance > 0) {
						listScroller.forceFinished(true);
						contentScroller.forceFinished(true);
						// Flinging from 0 with no upper limit only measures distance and time;
						// computeScroll places the layout.
						headerScroller.fling(0, 0, 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
						headerFlingDuration = headerScroller.getDuration();
						headerFlingDistance = headerScroller.getFinalY();
						headerFlingStartTime = System.currentTimeMillis();
						headerScrollBase = getScrollY();
						invalidate();
						dragging = false;
						nestedScrolling = false;
						int action = ev.getAction();
						// Children receive this release as ACTION_CANCEL so they do not act on it,
						// and the original action is restored afterwards.
						ev.setAction(MotionEvent.ACTION_CANCEL);
						boolean result = super.dispatchTouchEvent(ev);
						ev.setAction(action);
						return result;
					} else if (velocity < 0) {
						headerScroller.forceFinished(true);
						listScroller.fling(0, 0, 0, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
						listFlingDuration = listScroller.getDuration();
						listFlingDistance = listScroller.getFinalY();
						listFlingStartTime = System.currentTimeMillis();
						invalidate();
						dragging = false;
						if (nestedScrolling) {
							nestedScrolling = false;
							int action = ev.getAction();
							ev.setAction(MotionEvent.ACTION_CANCEL);
							boolean result = super.dispatchTouchEvent(ev);
							ev.setAction(action);
							return result;
						}
					} else if (dragging) {
						dragging = false;
						if (nestedScrolling) {
							nestedScrolling = false;
							int action = ev.getAction();
							ev.setAction(MotionEvent.ACTION_CANCEL);
							boolean result = super.dispatchTouchEvent(ev);
							ev.setAction(action);
							return result;
						}
					}
				} else {
					dragging = false;
					if (nestedScrolling) {
						nestedScrolling = false;
						int action = ev.getAction();
						ev.setAction(MotionEvent.ACTION_CANCEL);
						boolean result = super.dispatchTouchEvent(ev);
						ev.setAction(action);
						return result;
					}
				}
			}
			dragging = false;
			nestedScrolling = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An 800 px height spec with maxScrollY 200 measures the children in exactly 1000 px, so
		// the full offset still shows content.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

}
