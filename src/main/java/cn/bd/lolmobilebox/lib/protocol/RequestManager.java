/*
 * A lazily created singleton that owns one HttpClient and a five-thread pool. postForm wraps each
 * call in a FormPostTask, queues it and returns the task at once as its handle.
 */
package cn.bd.lolmobilebox.lib.protocol;

import cn.bd.lolmobilebox.lib.http.HttpResponseHandler;
import cn.bd.lolmobilebox.lib.http.RequestParams;
import cn.bd.lolmobilebox.lib.util.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送 HTTP 请求(后台线程)
 */
public final class RequestManager {

	private static RequestManager instance;
	/**
	 * Shared by all tasks; the thread-safe connection manager lets the pool threads use it at the
	 * same time.
	 */
	final HttpClient httpClient;
	private final ExecutorService executor = Executors.newFixedThreadPool(5);

	private RequestManager() {
		// Used only to supply the scheme registry and to be configured; the client actually used
		// is built from it below.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = NetworkUtils.configureHttpParams(client);
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, client.getConnectionManager().getSchemeRegistry()), params);
	}

	/**
	 * Synchronized, so threads racing on the first call get the same instance.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 表单 POST, 应答交给 handler(在后台线程)
	 */
	public final ValidatableResult postForm(String url, Header[] headers, RequestParams params, HttpResponseHandler handler) {
		// The handler runs later on a pool thread; until the POST completes with 2xx the returned
		// task reports isSuccess false.
		FormPostTask task = new FormPostTask(httpClient, url, headers, params, handler);
		executor.execute(task);
		return task;
	}
}
