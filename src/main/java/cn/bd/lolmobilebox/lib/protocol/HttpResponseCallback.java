package cn.bd.lolmobilebox.lib.protocol;

/**
 * HTTP 应答回调: content 为应答正文, 网络错误时为 null
 */
public interface HttpResponseCallback {
	/**
	 * ResponseDispatcher treats a null content or any non-2xx status as failure.
	 */
	void onHttpResponse(int statusCode, String content);
}
