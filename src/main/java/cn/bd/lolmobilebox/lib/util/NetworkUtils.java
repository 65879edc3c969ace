/*
 * Sets up Apache HttpClient connections and answers connectivity questions through
 * ConnectivityManager. download ties the pieces together: it builds a fresh DefaultHttpClient,
 * applies configureHttpParams and then applyProxy to the same params object, runs one GET, and
 * shuts the client's connection manager down whatever the outcome. The connectivity checks and the
 * proxy choice read the active network anew on every call; nothing is cached between calls.
 */
package cn.bd.lolmobilebox.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
	
	/**
	 * Sets timeouts, expect-continue handling and the socket buffer size on
	 * the client's params.
	 */
	public static HttpParams configureHttpParams(HttpClient client) {
        // The client's own params object is changed in place and returned, so the caller need not
        // set it back on the client.
        HttpParams params = client.getParams();

        // set a 15 second socket connection timeout
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        
        // set a 10 second timeout on waiting for data
        HttpConnectionParams.setSoTimeout(params, 10000);
        
        // disable http continue support
        HttpProtocolParams.setUseExpectContinue(params, false);
        
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        
        return params;
    }

	/**
	 * Applies the system proxy setting of a mobile connection to the client's
	 * params, or removes the proxy otherwise.
	 */
	public static void applyProxy(Context context, HttpClient client) {
		HttpParams params = client.getParams();
		boolean shouldUseProxy = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

			// No active network maps to -1 and, like any type other than Wi-Fi or mobile, leaves
			// shouldUseProxy false.
			switch (activeNetwork == null ? -1 : activeNetwork.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				shouldUseProxy = false;
				break;
			// A mobile connection uses the proxy only when the system reports both a host and a
			// port other than -1.
			case ConnectivityManager.TYPE_MOBILE:
				// Check for an Access Point Name proxy (carrier config)
				shouldUseProxy = Proxy.getDefaultHost() != null
						&& Proxy.getDefaultPort() != -1;
				break;
			}
		}

		if (shouldUseProxy) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(
					host, port));
		} else {
			// Removing the parameter clears a proxy set by an earlier call on the same client,
			// e.g. after the device moves from mobile to Wi-Fi.
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}		
	}
	
	public static boolean isWifiConnected(Context context) {
		boolean isWifiConnected = false;		
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			isWifiConnected = false;
		} else {				
			NetworkInfo info = connManager.getActiveNetworkInfo();
			// Only the type of the active network is checked here, not info.isConnected() as in
			// isNetworkConnected.
			if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
				isWifiConnected = false;
			} else {
				isWifiConnected = true;
			}
		}
		return isWifiConnected;
	}

	public static boolean isNetworkConnected(Context context) {
		boolean isNetworkConnected = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			isNetworkConnected = false;
		} else {
			NetworkInfo info = connManager.getActiveNetworkInfo();
			if (info == null) {
				isNetworkConnected = false;
			} else {
				isNetworkConnected = info.isConnected();
			}
		}

		return isNetworkConnected;
	}

	/**
	 * GET 下载, 返回应答正文; 失败或非 2xx 时返回 null
	 */
	public static byte[] download(Context context, String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			configureHttpParams(client);
			applyProxy(context, client);
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			// Any status outside 200–299, e.g. 304 or 404, or a response without an entity yields
			// null.
			if (status < 200 || status >= 300 || response.getEntity() == null) {
				return null;
			}
			return EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, so each call releases its connections and the client is never
			// reused.
			client.getConnectionManager().shutdown();
		}
	}
}
