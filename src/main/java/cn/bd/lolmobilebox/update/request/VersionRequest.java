package cn.bd.lolmobilebox.update.request;

import android.content.Context;

import cn.bd.lolmobilebox.api.KeyedRequest;
import cn.bd.lolmobilebox.update.model.VersionInfo;

/**
 * 获取客户端版本更新信息
 */
public final class VersionRequest extends KeyedRequest {
	/**
	 * 获取客户端版本更新信息
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @param versionCode
	 *            版本号
	 * @param uniqueKey
	 *            客户端信息标识
	 */
	private VersionRequest(Context context, String packageName,
			int versionCode, String uniqueKey) {
		// Fixed endpoint for version checks.
		super(context, "https://api.updates.example/v1/app/ver");

		setRequestFlag(false);
		setRequestKey(uniqueKey);

		// "pagename" matches the key that VersionInfo.parse reads back.
		addEncodedParam("pagename", packageName);
		addIntParam("version", versionCode);

		// The request starts inside the constructor, so create sends it before returning.
		start();
	}

	/**
	 * 获取客户端版本更新信息
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @param versionCode
	 *            版本号
	 * @param uniqueKey
	 *            客户端信息标识
	 */
	public static VersionRequest create(Context context, String packageName,
			int versionCode, String uniqueKey) {
		return new VersionRequest(context, packageName, versionCode, uniqueKey);
	}

	/**
	 * The parsed VersionInfo becomes the body handed to VersionCheckCallback.
	 */
	@Override
	protected final Object parse(Object json) {
		VersionInfo update = new VersionInfo();
		update.parse(json);
		return update;
	}
}
