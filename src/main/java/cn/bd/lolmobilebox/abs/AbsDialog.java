package cn.bd.lolmobilebox.abs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Base dialog: the content view is built from createView and bound in bindViews on the first
 * show(), so subclasses set their fields before calling show().
 */
public abstract class AbsDialog extends Dialog implements View.OnClickListener {
	protected Context context;

	public AbsDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected abstract View createView(LayoutInflater inflater);

	protected void bindViews(View parent) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = createView(LayoutInflater.from(context));
		setContentView(view);
		// This runs after setContentView, so findViewById inside bindViews finds the views of the
		// created layout.
		bindViews(view);
	}
}
