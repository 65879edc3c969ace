package cn.bd.lolmobilebox.lib.http;

/**
 * HTTP 应答处理: 2xx 调 onSuccess, 其它状态或网络错误(状态 0, content 为 null)调 onFailure
 */
public abstract class HttpResponseHandler {
	/**
	 * Called on the background thread that ran the request.
	 */
	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(int statusCode, String content);
}
