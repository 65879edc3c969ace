/*
 * Carries one HTTP reply to a ResponseCallback: onHttpResponse classifies it, deliver stores
 * source and result and posts this object to the main looper, and run lets BaseProtocol.onResponse
 * intercept server replies before the callback. The source values follow ResponseCallback's codes.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * {@hide}
 * 解析 HTTP 应答并在主线程把结果交给回调
 */
final class ResponseDispatcher<T> implements HttpResponseCallback, Runnable {

	final BaseProtocol<T> protocol;
	final ResponseCallback callback;
	private int source;
	private ProtocolResult<T> result;

	ResponseDispatcher(BaseProtocol<T> protocol, ResponseCallback callback) {
		this.protocol = protocol;
		this.callback = callback;
	}

	@Override
	public final void onHttpResponse(int statusCode, String content) {
		// No body or a non-2xx status gives source 2 with no result.
		if (content == null || statusCode / 100 != 2) {
			deliver(2, null);
			return;
		}
		ProtocolResult<T> res = new ProtocolResult<T>();
		try {
			JSONObject json = new JSONObject(content);
			// getInt throws when ret is missing or not a number, which ends in source 3; a missing
			// msg becomes "".
			res.ret = json.getInt("ret");
			res.msg = json.optString("msg");
			Object data = json.opt("data");
			// A missing or JSON null data leaves body null but is still delivered as source 0.
			if (data != null && data != JSONObject.NULL) {
				res.body = protocol.parse(data);
			}
		} catch (Exception e) {
			// 不是 {"ret","msg","data"} 格式, 或 data 无法解析
			deliver(3, null);
			return;
		}
		// Any ret, including error codes, goes out as source 0; telling them apart is left to
		// onResponse and the callback.
		deliver(0, res);
	}

	final void deliver(int source, ProtocolResult<T> result) {
		this.source = source;
		this.result = result;
		// The handler is bound to the main looper, so deliver works from any thread.
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public final void run() {
		// 服务器应答先经 onResponse, 返回 false 表示已处理(重试或已回调)
		if (source == 0 && !protocol.onResponse(callback, result)) {
			return;
		}
		// A null callback is allowed; the result is then dropped.
		if (callback != null) {
			callback.onComplete(source, result);
		}
	}
}
