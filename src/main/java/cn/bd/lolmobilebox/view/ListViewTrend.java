/*
 * ListView that measures every row at full height instead of scrolling them.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewTrend extends ListView {
	public ListViewTrend(Context context) {
		super(context);
	}
	
	public ListViewTrend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because a measure spec keeps its mode in the top two
		// bits, so the size must fit in 30 bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
