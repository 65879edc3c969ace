/*
 * Activity base that sets a layout with a header and a content area, fills the title from
 * getTitleText, shows the back button and hides the action button. It then inflates the subclass
 * layout from getContentLayoutId into the content area and passes it to initContent. Back finishes
 * the activity. Once showActionButton makes the action button visible and clickable, it leads to
 * onActionClick.
 */
package cn.bd.lolmobilebox.abs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;

public abstract class AbsTitleActivity extends AbsActivity {
	protected abstract String getTitleText();

	protected abstract int getContentLayoutId();

	protected TextView titleView;
	private View titleLayout;

	// 顶部左侧返回按钮
	protected View backButton;
	// 顶部右侧操作按钮
	protected View actionButton;
	// 顶部右侧操作按钮文字
	protected TextView actionTextView;
	// 顶部右侧操作按钮图标
	protected ImageView actionIconView;

	protected abstract void initContent(View ve);

	/**
	 * Runs right after the layout is set, before any header view is looked up or the content is
	 * inflated.
	 */
	protected void onPreContent() {

	}

	@Override
	protected final void setupContent() {
		setContentView(R.layout.activity_back_title_layout);
		onPreContent();
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(getTitleText());
		// Header title clicks reach onClick, which has no case for that id here, so only an
		// overriding subclass reacts to them.
		bindClickListeners(this, R.id.head_title);

		backButton = findViewById(R.id.head_back_btn);
		actionButton = findViewById(R.id.head_action_btn);
		actionTextView = (TextView) findViewById(R.id.head_text_action);
		actionIconView = (ImageView) findViewById(R.id.head_ico_action);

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

		titleLayout = findViewById(R.id.title_layout);

		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent; the LayoutParams passed to addView then make it fill the
		// content area.
		View ve = inflater.inflate(getContentLayoutId(), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(ve, params);

		initContent(ve);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.head_back_btn:
			finish();
			break;

		case R.id.head_action_btn:
			onActionClick(v);
			break;
		}
	}

	protected void onActionClick(View v) {

	}

	/**
	 * Changes only the header text and does not call the framework setTitle; before setupContent
	 * it does nothing because titleView is still null.
	 */
	@Override
	public void setTitle(int title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public final void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	protected final void showActionButton() {
		if (actionButton != null) {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setOnClickListener(this);
			if (actionTextView != null) {
				actionTextView.setVisibility(View.INVISIBLE);
			}
			if (actionIconView != null) {
				actionIconView.setVisibility(View.VISIBLE);
				actionIconView.setImageResource(R.drawable.nav_share);
			}
		}
	}

}
