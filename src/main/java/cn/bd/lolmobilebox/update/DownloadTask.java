/*
 * Performs one HTTP download for a Downloader on its executor thread, resuming from a byte offset
 * with a Range request when one is given. It checks the status and Content-Range, then streams the
 * body into a PartFileWriter while reporting progress. It then moves the finished file to the APK
 * path and installs it only if the archive carries this app's package name. Failures after the URL
 * check end in owner.notifyFailure.
 */
package cn.bd.lolmobilebox.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.bd.lolmobilebox.helper.NotificationHelper;
import cn.bd.lolmobilebox.lib.util.LogUtils;
import cn.bd.lolmobilebox.lib.util.NetworkUtils;
import cn.bd.lolmobilebox.lib.util.PackageUtils;
import cn.bd.lolmobilebox.lib.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/**
 * {@hide}
 * 下载任务
 */
final class DownloadTask implements Runnable {
	/**
	 * 下载组件
	 */
	final Downloader owner;

	/**
	 * 开始下载位置（用于断点续传）
	 */
	private long startOffset;

	/**
	 * 内容总长度
	 */
	private long contentLength;

	public DownloadTask(Downloader owner, long startOffset) {
		this.owner = owner;
		// -1 marks the total length as unknown until checkRange reads it from a Content-Range
		// header.
		this.contentLength = -1;
		this.startOffset = startOffset;

		// The proxy is applied to the shared static client, so it holds for every download that
		// uses that client.
		NetworkUtils.applyProxy(owner.context, Downloader.httpClient);
	}

	private boolean checkRange(Header[] headers) {
		LogUtils.log();
		if ((headers == null || headers.length <= 0) && startOffset != 0) {
			// 需要续传但服务器根本不支持
			return false;
		}

		if ((headers == null || headers.length <= 0) && startOffset <= 0) {
			// 不需要续传，忽略
			return true;
		}

		// The first header value containing bytes decides, and all its digit runs are collected.
		// For example, bytes 500-999/1000 gives 500, 999 and 1000, so contentLength becomes 1000
		// and the check passes only when startOffset is 500. If no header has such a value, the
		// result is false.
		for (int i = 0; i < headers.length; i++) {
			String result = headers[i].getValue();
			if (result.indexOf("bytes") >= 0) {
				Pattern pattern = Pattern.compile("\\d+");
				Matcher matcher = pattern.matcher(result);
				List<Long> numberList = new ArrayList<Long>(3);

				while (matcher.find()) {
					numberList.add(Long.parseLong(matcher.group()));
				}

				if (numberList.size() > 3) {
					// 更加具体的字段没办法了
					return false;
				} else {
					// A matching value with no digits makes this index -1 and throws, which run
					// catches as a RuntimeException and reports as a failure.
					contentLength = numberList.get(numberList.size() - 1);
					return numberList.get(0) == startOffset;
				}
			}
		}

		return false;
	}

	@Override
	public final void run() {
		LogUtils.log();
		// An empty URL or the text null returns without any listener notification.
		if (TextUtils.isEmpty(owner.url)
				|| owner.url.equalsIgnoreCase("null")) {
			return;
		}

		// Every whitespace character is stripped from the URL, and the cleaned value is written
		// back to the owner.
		Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
		Matcher matcher = pattern.matcher(owner.url);
		owner.url = matcher.replaceAll("");
		PartFileWriter fileWriter = null;
		try {
			HttpGet request = new HttpGet(owner.url);

			if (startOffset > 0) {
				// 告知服务器从指定位置开始取数据
				LogUtils.log();
				request.addHeader("Range", "bytes=" + startOffset + "-");
			}

			HttpResponse response = Downloader.httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (statusCode < 200 || statusCode >= 300) {
				// 注意, 必须读完部消息体, 否则会导致不可预期的异常
				LogUtils.log();
				LogUtils.log(Downloader.class.getSimpleName(), "Http Code:"
						+ statusCode);
				entity.consumeContent();
				owner.notifyFailure();
				return;
			}

			LogUtils.log();
			if (!checkRange(response.getHeaders("Content-Range"))) {
				LogUtils.log(
						Downloader.class.getSimpleName(), "Rang dismatch");
				// 注意, 必须读完部消息体, 否则会导致不可预期的异常
				entity.consumeContent();
				owner.notifyFailure();
				return;
			}

			long total;
			// Without a Content-Range total, the total is the entity length plus the resume
			// offset: 500 bytes already on disk plus 500 to come gives 1000. An unknown entity
			// length makes Long.MAX_VALUE the marker for an unknown total.
			if (contentLength < 0) {
				// 服务器没能算出总内容长度，需要自己算
				long len = entity.getContentLength();
				if (len < 0) {
					len = Long.MAX_VALUE;
					total = len;
				} else {
					total = len + startOffset;
				}
			} else {
				// 经过check，我们应该已获得总内容长度
				total = contentLength;
			}

			int chunk = 1024;
			byte[] buffer = new byte[chunk];

			int number;
			long writeoff = startOffset;

			LogUtils.log();
			if(!owner.fromExternal)
				NotificationHelper.showUpdateProgress(owner.context, writeoff, total);
			// On the executor thread this posts the progress to the main looper; each later report
			// repeats the same branch.
			if (!Downloader.isMainThread()) {
				owner.ensureHandler();
				owner.handler.post(new ProgressNotifier(owner, writeoff, total));
			} else if (owner.listener != null) {
				owner.listener.onProgress(writeoff, total);
			}

			fileWriter = new PartFileWriter(owner.savePath, startOffset);
			// Integer percent already done, used to throttle reports; with an unknown total it
			// stays 0.
			int percent = (int) (writeoff * 100 / total);

			InputStream content = entity.getContent();
			while ((number = content.read(buffer)) != -1) {
				// 写入文件失败
				if (!fileWriter.write(buffer, number)) {
					LogUtils.log();
					entity.consumeContent();
					fileWriter.close();
					owner.notifyFailure();
					return;
				}

				writeoff += number;
				if (total == Long.MAX_VALUE) {
					// 服务器不返回总长度 需要一直通知版本更新组件下载进度
					LogUtils.log();
					if(!owner.fromExternal)
						NotificationHelper.showUpdateProgress(owner.context, writeoff, total);
					if (!Downloader.isMainThread()) {
						owner.ensureHandler();
						owner.handler.post(new ProgressNotifier(owner, writeoff,
								total));
					} else if (owner.listener != null) {
						owner.listener.onProgress(writeoff, total);
					}
				} else {

					// A report is sent only when the whole percent rises. With a total of 204800
					// bytes that is about every 2048 bytes, or two 1024-byte reads.
					int current = (int) (writeoff * 100 / total);
					// 进度超过1%时才更新
					if (current - percent > 0) {
						percent = current;
						LogUtils.log();
						if(!owner.fromExternal)
							NotificationHelper.showUpdateProgress(owner.context, writeoff, total);
						if (!Downloader.isMainThread()) {
							owner.ensureHandler();
							owner.handler.post(new ProgressNotifier(owner,
									writeoff, total));
						} else if (owner.listener != null) {
							owner.listener.onProgress(writeoff, total);
						}
					} else {
						continue;
					}

				}

			}

			// 下载完毕
			if (fileWriter.close()) {
				// A successful close ends with a final report of total over total.
				LogUtils.log();
				if(!owner.fromExternal)
					NotificationHelper.showUpdateProgress(owner.context, total, total);
				if (!Downloader.isMainThread()) {
					owner.ensureHandler();
					owner.handler.post(new ProgressNotifier(owner, total, total));
				} else if (owner.listener != null) {
					owner.listener.onProgress(total, total);
				}
			} else {
				// 关闭文件失败(不太可能出现)
				owner.notifyFailure();
				return;
			}

			// 通知状态栏完成下载
			LogUtils.log();
			if(!owner.fromExternal)
				NotificationHelper.cancelUpdateNotification(owner.context);

			// The finished file is moved from UpdateManager's download path to the APK path chosen
			// by the external flag, and the checks below read only that APK path.
			StorageUtils.moveFile(UpdateManager.getDownloadPath(owner.context),
					UpdateManager.getApkPath(owner.context, owner.fromExternal));

			// 校验下载的apk：包名一致则安装，否则删除并通知失败
			PackageInfo packageInfo = owner.context.getPackageManager()
					.getPackageArchiveInfo(
							UpdateManager.getApkPath(owner.context, owner.fromExternal),
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String packageName = packageInfo.packageName;
				// Package names are compared ignoring case. Only a match is installed, and
				// CompleteNotifier then reports to the listener.
				if (packageName.equalsIgnoreCase(owner.context.getPackageName())) {
					PackageUtils.installApk(owner.context,
							UpdateManager.getApkPath(owner.context, owner.fromExternal));
					if (!Downloader.isMainThread()) {
						owner.ensureHandler();
						owner.handler.post(new CompleteNotifier(owner));
					} else if (owner.listener != null) {
						owner.listener.onDownloadStop();
						owner.listener.onError();
					}
				} else {
					// 不是我要的apk
					File apk = new File(
							UpdateManager.getApkPath(owner.context, owner.fromExternal));
					if (apk.isFile() && apk.exists()) {
						try {
							apk.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					owner.notifyFailure();
				}
			} else {
				// 甚至连apk都不算
				File apk = new File(
						UpdateManager.getApkPath(owner.context, owner.fromExternal));
				if (apk.isFile() && apk.exists()) {
					try {
						apk.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				owner.notifyFailure();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// The writer may still be null if the request failed before streaming began.
			if (fileWriter != null) {
				fileWriter.close();
			}
			owner.notifyFailure();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			if (fileWriter != null) {
				fileWriter.close();
			}
			owner.notifyFailure();
		}
	}
}
