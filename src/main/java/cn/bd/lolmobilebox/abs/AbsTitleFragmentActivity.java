/*
 * Fragment activity base that, after the parent onCreate, sets a header layout, fills the title
 * from getTitleText, shows the back button, hides the action button and inflates the subclass
 * layout into the content area. A back click finishes the activity.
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

public abstract class AbsTitleFragmentActivity extends AbsFragmentActivity {
	protected abstract String getTitleText();

	protected abstract int getContentLayoutId();

	// 顶部右侧操作按钮文字
	protected TextView actionTextView;
	private View titleLayout;

	// 顶部左侧返回按钮
	protected View backButton;
	// 顶部右侧操作按钮
	protected View actionButton;
	// 顶部右侧操作按钮图标
	protected ImageView actionIconView;

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.head_back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// super.onCreate requests the no-title feature, which must happen before the
		// setContentView call below.
		super.onCreate(arg0);

		setContentView(R.layout.activity_back_title_layout);

		titleLayout = findViewById(R.id.title_layout);

		// The title view is only a local here, so this class keeps no reference for later title
		// changes.
		TextView titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(getTitleText());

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

		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);
		LayoutInflater inflater = getLayoutInflater();
		// Unlike AbsTitleActivity, the inflated content is not passed to any hook; subclasses find
		// their views after this onCreate returns.
		View ve = inflater.inflate(getContentLayoutId(), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(ve, params);

	}
}
