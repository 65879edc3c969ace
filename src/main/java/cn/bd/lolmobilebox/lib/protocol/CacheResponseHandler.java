/*
 * Passes HTTP results to an optional caller callback. On success it first starts a background
 * thread that saves the response body to the request cache under the url key. Failures are
 * forwarded without touching the cache.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.content.Context;

import cn.bd.lolmobilebox.lib.http.HttpResponseHandler;

final class CacheResponseHandler extends HttpResponseHandler {

	final Context context;
	final String url;
	final HttpResponseCallback listener;
	
	CacheResponseHandler(Context context, String url, HttpResponseCallback listener) {
		this.context = context;
		this.url = url;
		this.listener = listener;
	}
	
	@Override
	public final void onFailure(final int statusCode, final String content) {
		if (listener != null) {
			listener.onHttpResponse(statusCode, content);
		}
	}

	@Override
	public final void onSuccess(final int statusCode, final String content) {
		// The cache write runs on its own thread, so the listener is called at once and may run
		// before the file exists.
		Thread thread = new Thread(new CacheWriter(context, url, content));
		thread.start();
		if (listener != null) {
			listener.onHttpResponse(statusCode, content);
		}		
	}
}
