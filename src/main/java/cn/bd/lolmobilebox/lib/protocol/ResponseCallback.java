package cn.bd.lolmobilebox.lib.protocol;

/**
 * 请求结果回调(主线程). source: 0 服务器已应答, 1 无网络, 2 网络错误, 3 协议错误
 */
public interface ResponseCallback<T> {
	/**
	 * result is null unless source is 0.
	 */
	void onComplete(int source, ProtocolResult<T> result);
}
