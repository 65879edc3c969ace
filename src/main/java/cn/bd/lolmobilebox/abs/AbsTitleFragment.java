/*
 * Fragment base that replaces AbsFragment's view setup. onCreateView inflates a header layout,
 * sets the title, shows the back button, hides the action button and adds the subclass content
 * into the content area. initViews then gets the whole header view, not just the content. Back
 * finishes the host activity.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;

public abstract class AbsTitleFragment extends AbsFragment {
	protected abstract String getTitleText();

	protected abstract int getContentLayoutId();

	protected TextView titleView;
	protected View titleLayout;

	// 顶部左侧返回按钮
	protected View backButton;
	// 顶部右侧操作按钮
	protected View actionButton;
	// 顶部右侧操作按钮文字
	protected TextView actionTextView;
	// 顶部右侧操作按钮图标
	protected ImageView actionIconView;

	@Override
	protected abstract void initViews(View ve);

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.head_back_btn:
			getActivity().finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View head = inflater.inflate(R.layout.fragment_back_title_layout, null);
		titleLayout = head.findViewById(R.id.title_layout);
		titleView = (TextView) head.findViewById(R.id.head_title);
		titleView.setText(getTitleText());

		backButton = head.findViewById(R.id.head_back_btn);
		actionButton = head.findViewById(R.id.head_action_btn);
		actionTextView = (TextView) head.findViewById(R.id.head_text_action);
		actionIconView = (ImageView) head.findViewById(R.id.head_ico_action);

		if (backButton != null) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
		}
		if (actionButton != null) {
			actionButton.setVisibility(View.INVISIBLE);
			actionButton.setOnClickListener(null);
		}
		if (actionButton != null) {
			actionButton.setVisibility(View.INVISIBLE);
			actionButton.setOnClickListener(null);
		}

		ViewGroup contentLayout = (ViewGroup) head.findViewById(R.id.content_layout);
		// The container is passed only for layout parameters and the view is not attached; the
		// MATCH_PARENT params given to addView then apply.
		View content = inflater.inflate(getContentLayoutId(), container, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(content, params);

		// Runs after the content is added, so subclasses can find views from both the header and
		// their own layout.
		initViews(head);
		return head;
	}
}
