/*
 * A GridView that measures to its full content height and swallows move events, so every row is
 * laid out at once instead of the grid scrolling.
 */
package cn.bd.lolmobilebox.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MaintenGridView extends GridView {

	public MaintenGridView(Context context) {
		super(context);
	}

	public MaintenGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaintenGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Swallow move events so the grid itself never scrolls
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		return event.getAction() == MotionEvent.ACTION_MOVE ? true : super.dispatchTouchEvent(event);
	}

	// Let the grid grow to show all rows
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits; an
		// AT_MOST spec of that size lets the grid take the height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
