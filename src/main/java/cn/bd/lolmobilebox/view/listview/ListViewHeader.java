/*
 * Header view for DragListview whose visible height grows as the user pulls down. Its container
 * starts at height 0 inside this bottom-gravity layout, so the hint and loading content stay
 * pinned to the bottom edge. DragListview drives that height through setVisibleHeight and reads it
 * back with getVisibleHeight. setBodyView puts a caller's view into the body area, whose height
 * then becomes the minimum visible height. setState swaps the hint text and the loading icon among
 * normal, ready and refreshing.
 */
package cn.bd.lolmobilebox.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;

public class ListViewHeader extends LinearLayout {
	// 顶级容器
	private LinearLayout container;
	// 加载提示view的线性容器
	private View contentView;
	// 自定义的viewbody线性容器
	private LinearLayout bodyLayout;
	private ImageView loadingView;
	// 提示语
	private TextView hintView;
	private int state = STATE_NORMAL;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	/**
	 * Selects the reverse-wording hint strings, both in init and in setState.
	 */
	private  boolean reverse = false;// 是否使用反向提示语

	public ListViewHeader(Context context)
	{
		super(context);
		init(context);
	}

	public ListViewHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public ListViewHeader(Context context, boolean reverse) {
        super(context);
        this.reverse = reverse;
        init(context);
    }
	private void init(Context context)
	{
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.listview_header_layout, null);
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		contentView = container.findViewById(R.id.listview_header_content);

		bodyLayout = (LinearLayout) container.findViewById(R.id.listview_header_body);
		loadingView = (ImageView)container.findViewById(R.id.listview_header_loading);
		hintView = (TextView) container.findViewById(R.id.listview_header_hint_textview);
		if (reverse) {
		hintView.setText(R.string.listview_header_hint_normal_reverse);
		}
	}

	/**
	 * 返回容器当前的可见高度
	 */
	public int getVisibleHeight()
	{
		// Reads the laid-out height, so it returns 0 until the first layout pass.
		return container.getHeight();
	}

	/**
	 * 设置这个控件的高度，不会小于bodyView的高度
	 */
	public void setVisibleHeight(int height)
	{
		// Heights below the body area's height are raised to it. For example, with a 120-pixel
		// body, a request for 50 sets 120, so the body stays fully showing.
		if (height < bodyLayout.getHeight())
		{
			height = bodyLayout.getHeight();
		}

		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	
	public void setBodyView(View v, int viewHeight){
		bodyLayout.removeAllViews();
		
		ViewGroup.LayoutParams layoutParams = bodyLayout.getLayoutParams();
		layoutParams.height = viewHeight;
		bodyLayout.setLayoutParams(layoutParams);
		bodyLayout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight));
		// The container is re-added with the body's height, replacing the 0 height it got in init.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
		removeAllViews();
		addView(container, params);
		invalidate();
	}

	public int getContentHeight()
	{
		return contentView.getHeight();
	}

	/**
	 * 显示刷新，加载等布局显示
	 */
	public void setState(int state)
	{
		// Repeating the current state does nothing, so the hint text isn't set again on every move
		// event.
		if (state == this.state) {
			return;
		}
		// 加载状态时显示loading图标
		if (state == STATE_REFRESHING)
		{
			loadingView.setVisibility(View.VISIBLE);
		} else
		{
			loadingView.setVisibility(View.GONE);
		}

		switch (state)
		{
			case STATE_NORMAL:
				if (reverse) {
				hintView.setText(R.string.listview_header_hint_normal_reverse);
				} else {
				hintView.setText(R.string.listview_header_hint_normal);
				}
				break;
			case STATE_READY:
				if (this.state != STATE_READY)
				{
					if (reverse) {
					hintView.setText(R.string.listview_header_hint_ready_reverse);
					} else {
					hintView.setText(R.string.listview_header_hint_ready);
					}
				}
				break;
			case STATE_REFRESHING:
				hintView.setText(R.string.listview_header_hint_loading);
				break;
			default:
		}

		// Recorded last, so the early-return check compares against the state that is actually
		// shown.
		this.state = state;
	}
	public int getBodyHeight()
	{
		return bodyLayout.getHeight();
	}

}
