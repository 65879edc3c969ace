/*
 * Turns a version-check response into the next step of the update flow: a refresh of the install
 * listener, a toast, a forced-update dialog, an exit alert or an optional-update dialog. Status 0
 * means no update, 1 an optional one and 2 a forced one. The package size is compared with free
 * storage before any dialog is shown. Apart from the two early returns, the date of this check is
 * stored for the once-a-day rule.
 */
package cn.bd.lolmobilebox.update;

import android.content.Context;

import cn.bd.lolmobilebox.AppConfig;
import cn.bd.lolmobilebox.AppContext;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.api.OAuthRequest;
import cn.bd.lolmobilebox.lib.protocol.ProtocolResult;
import cn.bd.lolmobilebox.lib.protocol.ResponseCallback;
import cn.bd.lolmobilebox.lib.util.DateUtils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;
import cn.bd.lolmobilebox.lib.util.ToastUtils;
import cn.bd.lolmobilebox.update.model.VersionInfo;
import cn.bd.lolmobilebox.view.dialog.AlertMessageDialog;
import cn.bd.lolmobilebox.view.dialog.ForceUpdateDialog;
import cn.bd.lolmobilebox.view.dialog.NormalUpdateDialog;

/**
 * {@hide}
 * 版本检查
 */
final class VersionCheckCallback implements ResponseCallback<VersionInfo> {

	final UpdateManager manager;
	final Context context;

	VersionCheckCallback(UpdateManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void onComplete(int errorCode,
			ProtocolResult<VersionInfo> data) {
		// A missing response or body only refreshes the listener and stores no check date.
		if (data == null || data.body == null) {
			if (UpdateManager.installListener != null) {
				UpdateManager.installListener.onRefresh();
			}
			return;
		}

		// 统一处理具体的错误
		if (OAuthRequest.handleError(context, errorCode, data)) {
			if (UpdateManager.installListener != null) {
				UpdateManager.installListener.onRefresh();
			}
			return;
		}
		int status = data.body.status;
		long size = data.body.size;

		if (data.body != null) {
			if (status != 0) {
				AppContext.setNotifyEnabled(true);

				// With too little free space, a forced update shows an alert that exits through
				// ExitClickListener, and an optional one only shows a toast; other nonzero
				// statuses do nothing here.
				if (size > StorageUtils.getAvailableSize()) {
					if (status == 2) {
						new AlertMessageDialog(
								context,
								context.getString(R.string.text_newupdate),
								context.getString(
										R.string.download_need_more_space))
								.setYesClickListener(new ExitClickListener(
										this));
					} else if (status == 1) {
						if (UpdateManager.installListener != null) {
							UpdateManager.installListener.onRefresh();
						}
						ToastUtils.show(context,
								R.string.download_need_more_space);
					}
				} else {
					if (status == 2) {
						// Stored on the manager so UpdateManager.onFinish can see that a forced
						// update was offered.
						manager.dialog = new ForceUpdateDialog(
								context,
								context.getText(R.string.text_newupdate)
										.toString(),
								String.format(context
										.getString(R.string.text_memo_forceupdate),
										data.body.versionName), data.body,
								manager);
					} else if (status == 1) {
						// The fixed past date makes forceUpdate always show the dialog. Otherwise
						// a stored date equal to today, such as a second launch on the same day,
						// skips it.
						String date = "2000-01-01";

						if (!UpdateManager.forceUpdate) {
							date = (String) AppConfig.getValue(
									"auto_update_check_date",
									"2000-01-01");
						}
						// 初始化为00:00的date比当前local date要过期
						if (DateUtils.isToday(date)) {
							if (UpdateManager.installListener != null) {
								UpdateManager.installListener.onRefresh();
							}
						} else {
							NormalUpdateDialog dialog = new NormalUpdateDialog(
									context,
									context.getString(R.string.text_newupdate),
									String.format(
											context.getString(R.string.text_memo_update),
											data.body.versionName),
									data.body.info);
							dialog.setYesText(context
									.getString(R.string.text_updatenow));
							dialog.setNoText(context
									.getString(R.string.text_updatelater));
							dialog.setYesClickListener(new UpdateClickListener(
									this, data.body, dialog));
							dialog.setNoClickListener(new DismissClickListener(
									this, dialog));
						}

					}

				}

			} else {
				AppContext.setNotifyEnabled(false);
				if (UpdateManager.installListener != null) {
					UpdateManager.installListener.onRefresh();
				}

				if (UpdateManager.forceUpdate)
					ToastUtils.show(UpdateManager.appContext,
							UpdateManager.appContext
									.getString(R.string.text_noupdate));
			}
		}
		// 记录本次检查更新的日期
		AppConfig.putValue("auto_update_check_date",
				DateUtils.formatToday());
	}
}
