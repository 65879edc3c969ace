/*
 * Footer view for DragListview that shows a hint or a loading indicator under the list. It
 * inflates one layout and treats the inner content view's bottom margin as the pull-up distance.
 * DragListview reads and writes that margin through getBottomMargin and setBottomMargin while
 * dragging and scrolling back, and switches among the three states with setState. collapse and
 * expand toggle the content height between 0 and wrap-content when load more is turned off or on.
 */
package cn.bd.lolmobilebox.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;

public class ListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View contentView; // 加载提示view的线性容器
	private View loadingView;
	private TextView hintView;
	/**
	 * When true, setState picks the reverse-wording hint strings.
	 */
	private boolean reverse = false;// 是否使用反向提示语

	public ListViewFooter(Context context)
	{
		super(context);
		init(context);
	}

	public ListViewFooter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ListViewFooter(Context context, boolean reverse) {
		super(context);
		this.reverse = reverse;
		init(context);
	}

	private void init(Context context)
	{
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listview_footer_layout, null);
		addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT)); 
		
		contentView = moreView.findViewById(R.id.listview_footer_content);
		loadingView = moreView.findViewById(R.id.listview_footer_loading);
		hintView = (TextView)moreView.findViewById(R.id.listview_footer_hint_textview);
	}

	// 获取内容区的bottom margin
	public int getBottomMargin()
	{
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 切换提示状态
	 */
	public void setState(int state) {
		// Both indicators are hidden first so that exactly one shows afterwards: the hint for
		// ready and normal, the loading view for loading. Any value other than READY or LOADING
		// falls to the normal hint.
		loadingView.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			if (reverse) {
				hintView.setText(R.string.listview_header_hint_ready);
			} else {
				hintView.setText(R.string.listview_footer_hint_ready);
			}
		} else {
			if (state == STATE_LOADING) {
				loadingView.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.VISIBLE);
				if (reverse) {
					hintView.setText(R.string.listview_footer_hint_normal_reverse);
				} else {
					hintView.setText(R.string.listview_footer_hint_normal);
				}
			}
		}
	}

	public void collapse() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void setBottomMargin(int height) {
		// Negative values are ignored, so a request below zero leaves the margin as it was.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public void expand() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
