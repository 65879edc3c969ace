/*
 * Downloads one URL to a save path and reports start, progress and failure to a Callbacks listener
 * on the main thread. When a notification starts off the main thread, it is wrapped in a Runnable
 * and posted through a lazily made main-looper Handler; otherwise the listener is called directly.
 * The static HttpClient and executor are shared by every instance.
 */
package cn.bd.lolmobilebox.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bd.lolmobilebox.helper.NotificationHelper;
import cn.bd.lolmobilebox.common.callback.Callbacks;
import cn.bd.lolmobilebox.lib.util.LogUtils;
import cn.bd.lolmobilebox.lib.util.NetworkUtils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * 下载器
 */
public class Downloader {

	/**
	 * 下载地址
	 */
	String url;

	/**
	 * 保存路径
	 */
	String savePath;

	/**
	 * 应用上下文
	 */
	Context context;

	/**
	 * http请求执行对象,整个生命周期内请保持唯一
	 */
	static HttpClient httpClient;

	/**
	 * 回调接口
	 */
	Callbacks listener;
	Handler handler;
	boolean fromExternal;
	private static ExecutorService executor;

	static {
		// The first client is built only so NetworkUtils can configure its parameters and supply
		// its scheme registry. It is then replaced by one with a thread-safe connection manager
		// using the same parameters.
		httpClient = new DefaultHttpClient();

		// 配置请求参数
		HttpParams params = NetworkUtils.configureHttpParams(httpClient);

		ClientConnectionManager connectionManager = httpClient
				.getConnectionManager();
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, connectionManager.getSchemeRegistry()), params);
		// With one worker thread, a second start queues behind the running download, and downloads
		// run in submission order.
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * 初始化下载器
	 * 
	 * @param context
	 *            应用上下文
	 * @param url
	 *            下载地址
	 * @param savePath
	 *            保存路径
	 */
	public Downloader(Context context, String url, String savePath, boolean fromExternal) {
		this.context = context.getApplicationContext();
		this.url = url;
		this.savePath = savePath;
		this.fromExternal = fromExternal;
	}

	/**
	 * 确保handler已初始化
	 */
	final void ensureHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * 检测是否处于主线程
	 * 
	 * @return 是则返回true, 否则false
	 */
	static boolean isMainThread() {
		// Threads without a looper, such as executor workers, count as not main.
		Looper looper = Looper.myLooper();
		return looper != null && looper == Looper.getMainLooper();
	}

	/**
	 * 通知失败
	 */
	final void notifyFailure() {
		LogUtils.log();
		if(!fromExternal)
			NotificationHelper.cancelUpdateNotification(context);
		if (!isMainThread()) {
			ensureHandler();
			handler.post(new FailureNotifier(this));
		} else if (listener != null) {
			listener.onFinish();
			listener.onError();
		}
	}

	/**
	 * 启动下载线程
	 */
	public final void start() {
		if (!TextUtils.isEmpty(url)) {
			// 启动之外通知一次, 供手动调用
			LogUtils.log();
			LogUtils.log();
			if (!isMainThread()) {
				ensureHandler();
				handler.post(new StartNotifier(this));
			} else if (listener != null) {
				listener.onDownloadStart();
			}

			// trimLastByte gives the resume offset from any existing partial file. A negative
			// value is treated as failure, and no task is queued.
			long partSize = StorageUtils.trimLastByte(savePath);
			if (partSize < 0) {
				// 已存在文件但裁剪失败
				notifyFailure();
			} else {
				executor.execute(new DownloadTask(this, partSize));
			}
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public final void setListener(Callbacks listener) {
		this.listener = listener;
	}

}
