/*
 * Runs one form POST on a RequestManager pool thread and reports to the handler on that same
 * thread; the success flag it sets is what callers read through the ValidatableResult handle.
 */
package cn.bd.lolmobilebox.lib.protocol;

import cn.bd.lolmobilebox.lib.http.HttpResponseHandler;
import cn.bd.lolmobilebox.lib.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * {@hide}
 * 一次表单 POST; 完成且状态为 2xx 时 isSuccess 为 true
 */
final class FormPostTask implements Runnable, ValidatableResult {

	final HttpClient httpClient;
	final String url;
	final Header[] headers;
	final RequestParams params;
	final HttpResponseHandler handler;
	/**
	 * Written on the pool thread and read from others, hence volatile.
	 */
	private volatile boolean success;

	FormPostTask(HttpClient httpClient, String url, Header[] headers, RequestParams params, HttpResponseHandler handler) {
		this.httpClient = httpClient;
		this.url = url;
		this.headers = headers;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int status = 0;
		String content = null;
		try {
			HttpPost post = new HttpPost(url);
			if (headers != null) {
				post.setHeaders(headers);
			}
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params.getParamsList(), "UTF-8"));
			}
			HttpResponse response = httpClient.execute(post);
			status = response.getStatusLine().getStatusCode();
			// A reply without an entity counts as an empty body, so a 2xx with no body still
			// succeeds.
			content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			// 网络错误: 状态 0, 无正文
			status = 0;
			content = null;
		}
		// E.g. 204 with no entity calls onSuccess; 404 calls onFailure with its body; any
		// exception calls onFailure(0, null).
		if (content != null && status / 100 == 2) {
			// Set before onSuccess, so the handler already sees isSuccess true.
			success = true;
			handler.onSuccess(status, content);
		} else {
			handler.onFailure(status, content);
		}
	}

	@Override
	public final boolean isSuccess() {
		return success;
	}
}
