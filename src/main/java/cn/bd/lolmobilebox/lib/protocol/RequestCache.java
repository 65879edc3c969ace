/*
 * Sends a POST form request through RequestManager. Its handler caches successful bodies under
 * urlKey and passes every result to the listener. sendRequest wraps the returned ValidatableResult
 * in a one-slot SparseArray at key 0.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.content.Context;
import android.util.SparseArray;

import cn.bd.lolmobilebox.lib.http.RequestParams;

import org.apache.http.Header;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestCache {
	
	// 文本数据的缓存
	private static LinkedHashMap<String, SoftReference<String>> softCache;
	private static ExecutorService executor;
	
	static {
		softCache = new LinkedHashMap<String, SoftReference<String>>(20);
		executor = Executors.newFixedThreadPool(5);
	}

	public static SparseArray<ValidatableResult> sendRequest(Context context, String url, String urlKey, 
			Header[] headers, RequestParams params, HttpResponseCallback listener) {
		SparseArray<ValidatableResult> result = new SparseArray<ValidatableResult>(1);
		// With a null context nothing is sent and the returned array is empty, so callers must
		// check its size before reading key 0.
		if (context != null) {
			ValidatableResult validatable = RequestManager.getInstance().postForm(url, headers, params, new CacheResponseHandler(context, urlKey, listener));
			result.append(0, validatable);
		}
		return result;
	}
}
