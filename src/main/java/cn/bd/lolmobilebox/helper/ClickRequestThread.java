/*
 * Sends one HTTP GET to the given URL on its own thread and ignores the response. It then releases
 * the client's connections, and any failure is only printed.
 */
package cn.bd.lolmobilebox.helper;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ClickRequestThread extends Thread {

    final String url;

    ClickRequestThread(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            HttpGet request = new HttpGet(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.execute(request);
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
