/*
 * Lays out this app's files under <external storage root>/<package name>/<subdir>, falling back to
 * /sdcard when external storage is not mounted, and getStorageDir creates each subdirectory on
 * demand. The path getters for the download cache, APK downloads and image folders all go through
 * that helper, and ImageUtils writes into the saved-images folder. Alongside these it reports free
 * space and deletes, moves and truncates files; most failures are printed and turned into return
 * values rather than thrown.
 */
package cn.bd.lolmobilebox.lib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class StorageUtils {
	/**
	 * 获取存储空间可用容量大小
	 */
	public static long getAvailableSize() {
		// Long.MAX_VALUE is returned if the query fails, so a caller comparing it with a needed
		// size goes ahead.
		long availableSize = Long.MAX_VALUE;
		try {
			// External storage is measured when mounted, otherwise the internal data partition.
			File path = Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? Environment
					.getExternalStorageDirectory() : Environment
					.getDataDirectory();

			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// E.g. 1000 available blocks of 4096 bytes give 4,096,000 bytes.
			availableSize = availableBlocks * blockSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return availableSize;
	}

	public static String getTempFilePath(Context context) {
		// One fixed name per app, e.g. <root>/<package>/download_cache/<package>.tmp, so every
		// call returns the same path.
		String tempFilePath = getStorageDir(context, "download_cache")
				+ File.separator + context.getPackageName() + ".tmp";

		return tempFilePath;
	}

	private static String getStorageDir(Context context, String dir) {
		StringBuilder path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			path = new StringBuilder(Environment
					.getExternalStorageDirectory().getAbsolutePath());
		} else {
			path = new StringBuilder();
			path.append(File.separator);
			path.append("sdcard");
		}
		path.append(File.separator);
		path.append(context.getPackageName());
		path.append(File.separator);
		path.append(dir);

		File dirFile = new File(path.toString());
		// A failed mkdirs is not checked; the path is returned either way.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		return path.toString();
	}

	public static String getApkPath(Context context, boolean isFull) {
		StringBuilder path = new StringBuilder();
		path.append(getStorageDir(context, "download_apk"));
		path.append(File.separator);
		path.append(context.getPackageName());
		path.append("_");
		// The f or n suffix keeps the two kinds of package in separate files, e.g. <package>_f.apk
		// and <package>_n.apk.
		if (isFull) {
			path.append("f");
		} else {
			path.append("n");
		}

		path.append(".apk");

		return path.toString();
	}

	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 移动一个文件
	 * 
	 * @param source
	 *            String 源文件路径
	 * @param dest
	 *            String 目标文件路径
	 * @return boolean 成功返回true，失败返回false。
	 */
	public static boolean moveFile(String source, String dest) {
		boolean success = false;

		// 源文件
		File srcFile = new File(source);
		// Only an existing regular file is moved; a missing source or a directory returns false
		// without touching dest.
		if (srcFile.exists() && !srcFile.isDirectory()) {
			File destFile = new File(dest);
			String destDir;

			// The parent directory is everything before the last separator, e.g. "/a/b/c.apk"
			// gives "/a/b".
			destDir = dest.substring(0, dest.lastIndexOf(File.separator));

			// An existing directory at dest is left alone and the move returns false.
			if (!destFile.isDirectory()) {
				if (!new File(destDir).exists()) {
					new File(destDir).mkdirs();
				}

				try {
					// renameTo reports failure by returning false (e.g. across volumes), which is
					// thrown here so the copy fallback below runs.
					if (!srcFile.renameTo(new File(dest))) {
						throw new IOException("rename failed: " + source);
					}
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
					// The fallback copies in 1 KB chunks and then deletes the source, so the end
					// state matches a successful rename.
					try {
						FileInputStream in = new FileInputStream(srcFile);
						FileOutputStream out = new FileOutputStream(destFile);

						byte[] buffer = new byte[1024];
						int n = 0;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
						out.flush();
						out.close();
						in.close();

						deleteFile(source);
						success = true;
					} catch (Exception e1) {
						// When the copy fails the partial dest file is deleted and the source is
						// kept.
						e1.printStackTrace();
						success = false;

						// 移动失败，则删除目标目录下文件
						deleteFile(dest);
					}
				}
			}
		}

		return success;
	}
	
	public static long trimLastByte(String filePath) {
		long result = 0;
		File file = new File(filePath);
		String subPath = filePath.substring(0,
				filePath.indexOf(file.getName()));		
		// Parent directories are created before the length check, even when the file itself is
		// absent.
		new File(subPath).mkdirs();
		// A missing or empty file is left untouched and 0 is returned.
		if (file.length() > 0) {
			// 写文件尝试裁减最后一个字节，写失败吞异常
			RandomAccessFile randomFile = null;
			try {
				randomFile = new RandomAccessFile(filePath, "rw");
				long fileLength = randomFile.length();
				// Returns the new length, e.g. a 100-byte file is cut to 99 bytes and 99 is
				// returned; -1 means opening, truncating or closing failed.
				result = fileLength - 1;
				randomFile.setLength(result);
				
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			} finally {
				if (randomFile != null) {
					try {
						randomFile.close();
					} catch (IOException e) {
						e.printStackTrace();
						result = -1;
					}
				}
			}
		}

		return result;
	}
	
	public static File getImagesDir(Context context) {
		String dir = getStorageDir(context, "images");
		return new File(dir + "");
	}

	public static File getSavedImagesDir(Context context) {
		String dir = getStorageDir(context, "saved_images");
		return new File(dir + "");
	}
	
	public static File getLoadingImageDir(Context context) {
		String dir = getStorageDir(context, "loading_image");
		return new File(dir + "");
	}
}
