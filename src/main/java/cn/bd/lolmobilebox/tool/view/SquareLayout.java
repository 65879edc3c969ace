/*
 * A RelativeLayout that lays out its children in a square whose side is the width it is given.
 */
package cn.bd.lolmobilebox.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Height always follows the measured width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		// The width is passed as both exact specs, so the incoming height is ignored: an exact
		// width of 300 pixels with a height of 500 gives a 300 × 300 layout.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(childWidthSize,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(childWidthSize,
						MeasureSpec.EXACTLY));

	}

}
