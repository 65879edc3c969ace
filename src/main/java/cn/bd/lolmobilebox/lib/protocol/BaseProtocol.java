/*
 * start() has the subclass fill headers and common params, then request() checks connectivity,
 * turns the header map into an array and hands URL, cache string, headers, params and a
 * ResponseDispatcher to RequestCache. Headers and params live in insertion-ordered maps owned by
 * this instance, so a value put again replaces the earlier one.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.content.Context;
import android.util.SparseArray;

import cn.bd.lolmobilebox.AppConfig;
import cn.bd.lolmobilebox.lib.http.RequestParams;
import cn.bd.lolmobilebox.lib.util.NetworkUtils;
import cn.bd.lolmobilebox.lib.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口请求基类: 表单 POST 经 RequestCache 发出, 应答 {"ret","msg","data"} 中的 data 交给 parse,
 * 结果经 onResponse 后在主线程交给回调
 */
public abstract class BaseProtocol<T> implements ProtocolRequest {

	/**
	 * 重试保护, 初始为 true, 重试一次后清除
	 */
	protected boolean ready = true;
	/**
	 * Weak, so the context can be collected while a request is outstanding; request then finds
	 * null.
	 */
	protected WeakReference<Context> contextRef;
	protected String requestKey;
	private final String url;
	private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private final RequestParams params = new RequestParams();
	private KeyType keyType;
	private boolean requestFlag = true;

	public BaseProtocol(Context context, String url) {
		this.contextRef = new WeakReference<Context>(context);
		this.url = url;
	}

	/**
	 * 解析应答中的 data
	 */
	protected abstract T parse(Object data) throws JSONException;

	/**
	 * 应答到达后、交给回调前调用; 返回 false 表示应答已在此处理, 不再交给回调
	 */
	protected abstract boolean onResponse(ResponseCallback callback, ProtocolResult<T> result);

	/**
	 * 添加请求头
	 */
	protected abstract void buildHeaders();

	/**
	 * 添加公共参数
	 */
	protected abstract void addCommonParams();

	public final void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * A null Integer becomes the string "null".
	 */
	public final void addIntParam(String name, Integer value) {
		params.put(name, String.valueOf(value));
	}

	/**
	 * Stored unchanged; the form entity encodes it for the POST body, while the cache string uses
	 * it raw.
	 */
	public final void addEncodedParam(String name, String value) {
		params.put(name, value);
	}

	public final void setKeyType(KeyType keyType) {
		this.keyType = keyType;
	}

	public final void setRequestFlag(boolean requestFlag) {
		this.requestFlag = requestFlag;
	}

	public final void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	/**
	 * 生成请求头和公共参数; request 发送前也会调用
	 */
	public final void start() {
		// Runs on every request; since the maps overwrite by name, calling start before request
		// leaves one value per name.
		buildHeaders();
		addCommonParams();
	}

	@Override
	public SparseArray<ValidatableResult> request(ResponseCallback callback) {
		start();
		Context context = contextRef.get();
		ResponseDispatcher<T> dispatcher = new ResponseDispatcher<T>(this, callback);
		// A null context skips the check and the request is sent anyway.
		if (context != null && !NetworkUtils.isNetworkConnected(context)) {
			dispatcher.deliver(1, null);
			// No request went out, so the array of handles is empty.
			return new SparseArray<ValidatableResult>(1);
		}
		Header[] array = new Header[headers.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			array[i++] = new BasicHeader(entry.getKey(), entry.getValue());
		}
		// The third argument is url, "?" and the params string, e.g. a=1 and b=2 give url?a=1&b=2;
		// the second is the address actually used.
		return RequestCache.sendRequest(context, serverUrl(url), url + "?" + params, array, params, dispatcher);
	}

	/**
	 * 再次发送本请求
	 */
	protected final void reRequest(ResponseCallback callback) {
		// Goes through start again, so headers and common params are rebuilt.
		request(callback);
	}

	/**
	 * AppConfig 设置了 api_server 时, 请求发往该地址(保留 url 自身的路径)
	 */
	private static String serverUrl(String url) {
		String server = (String) AppConfig.getValue("api_server", "");
		if (StringUtils.isEmpty(server)) {
			return url;
		}
		URI uri = URI.create(url);
		// E.g. server S and a url with path /list and query page=2 give S/list?page=2.
		return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}
}
