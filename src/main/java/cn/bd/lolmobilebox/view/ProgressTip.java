/*
 * Builds a ProgressDialog showing the R.string.doing message, which the user cannot cancel.
 */
package cn.bd.lolmobilebox.view;

import android.app.ProgressDialog;
import android.content.Context;

import cn.bd.lolmobilebox.R;

public class ProgressTip {
	private ProgressDialog progressDialog;
	private int progressState = 0;
	
	public ProgressTip(Context ctx) {
		// The field is always null in the constructor, so every ProgressTip builds its own dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage(ctx.getString(R.string.doing));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
	}
}
