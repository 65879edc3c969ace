package cn.bd.lolmobilebox.lib.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkUtils2 {

	/**
	 * GET 下载, 返回应答正文; 失败或非 2xx 时返回 null
	 */
	public static byte[] download(Context context, String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			NetworkUtils.configureHttpParams(client);
			NetworkUtils.applyProxy(context, client);
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300 || response.getEntity() == null) {
				return null;
			}
			return EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
