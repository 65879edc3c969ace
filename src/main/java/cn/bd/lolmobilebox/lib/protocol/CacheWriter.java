/*
 * Saves one response body as a cache file and records where it is in the request cache table. run
 * picks a cache directory: external when storage is mounted, internal otherwise. The file is named
 * by the Md5Utils.md5 digest of the url key, so each url maps to one fixed path. run then updates
 * or inserts the table row before replacing the file. Errors are printed or swallowed, so a failed
 * write never reaches the code that started the thread.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;

import cn.bd.lolmobilebox.lib.store.db.DbManager;
import cn.bd.lolmobilebox.lib.store.table.RequestCacheTable;
import cn.bd.lolmobilebox.lib.util.Md5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

final class CacheWriter implements Runnable {

	/**
	 * Held weakly so a pending write does not keep an activity or other context alive; if the
	 * context has been collected, run does nothing.
	 */
	private WeakReference<Context> contextRef;
	private String url;
	private String content;
	
	public CacheWriter(Context context, String urlKey, String jsonContent) {
		this.contextRef = new WeakReference<Context>(context);
		this.url = urlKey;
		this.content = jsonContent;
	}

	@Override
	public final void run() {
		Context context = this.contextRef.get();
		if (context != null && this.url != null) {
			try {
				/* 先更新数据库记录的时间戳 */
				String path = null;
				String key = Md5Utils.md5(url);
				boolean available = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				// When external storage is not mounted, the internal cache directory is used
				// directly, without the "request" subfolder the external paths add.
				if (!available) {
					path = context.getCacheDir().getAbsolutePath();
				} else {
					// API level 8 (FROYO) and above provide getExternalCacheDir. Older devices
					// build the same location by hand under Android/data/<package>/cache/request.
					boolean hasExternalCacheDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
					if (hasExternalCacheDir) {
						path = context.getExternalCacheDir().getPath() + File.separator + "request";
					} else {
						path = Environment.getExternalStorageDirectory().getPath() 
							+ "/Android/data/" + context.getPackageName() + "/cache/request/";
					}
				}
				path += File.separator + key;
				Cursor cursor = null;
				try {
					cursor = DbManager.query(context, RequestCacheTable.class
							, "url_key=?", new String[]{ url }, null);
					// A row that already exists for this url_key gets its path and timestamp
					// refreshed; otherwise a new row is inserted, so repeated writes for one key
					// update rather than add rows.
					if (cursor != null && cursor.moveToFirst()) {
						ContentValues values = new ContentValues();
						values.put("source_type", path);
						values.put("timestamp", System.currentTimeMillis());
						DbManager.update(context, RequestCacheTable.class, values, "url_key=?", new String[]{ url });
					} else {
						ContentValues values = new ContentValues();
						values.put("url_key", url);
						values.put("source_type", path);
						values.put("timestamp", System.currentTimeMillis());
						DbManager.insert(context, RequestCacheTable.class, values);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// The cursor is closed even when the query or update throws, and the file
					// write below still runs after a database error.
					if (cursor != null) {
						cursor.close();
					}
				}					
				/* 再更新文件 */
				File file = new File(path);
				// Any earlier file for this key is removed first, so the new body replaces the old
				// one completely.
				if (file.exists()) {
					file.delete();
				}
				file = new File(path);				
				if (!file.exists()) {
					FileOutputStream fos = null;
					try {
						File parent = file.getParentFile();
						// Creates missing directories, for example the request folder on the first
						// write.
						if (!parent.exists()) {
							parent.mkdirs();
						}
						file.createNewFile();
						fos = new FileOutputStream(file);
						// getBytes uses the platform default charset, so readers must decode with
						// the same charset.
						fos.write(this.content.getBytes());
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
						}
					}						
				}
			} catch (Exception ex) {
				// ignore
			}
		}
	}
}
