/*
 * Builds a strip image from two cell bitmaps, checks for a GIF header, and writes images as PNG or
 * GIF files under the saved-images directory that StorageUtils supplies. The two keyed savers name
 * the file after the key's hash code and return an existing file's path without rewriting it, so
 * the first image stored under a key is kept. Each saver returns the absolute path on success and
 * null when input is missing or an I/O or null-pointer error occurs, without logging the cause.
 */
package cn.bd.lolmobilebox.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

	/**
	 * 合成横条图片，第signalStrength格使用on图片，其余格使用off图片
	 * @param signalStrength 高亮格的序号，范围[0-signalNum]
	 * @param signalNum 格数
	 * @param off 普通格图片
	 * @param on 高亮格图片
	 * @return 合成的图片，参数无效或失败时为null
	 */
	public static Bitmap composeStrip(int signalStrength, int signalNum, Bitmap off, Bitmap on) {
		Bitmap stripBitmap = null;
		
		// 参数检查
		if (signalStrength > signalNum || off == null || on == null) {
			return stripBitmap;
		}
				
		try  {
			// Each cell gets twice the off width: a half-width margin on the left and a full-width
			// gap between cells, e.g. width 10 and 3 cells give a 60 px strip with cells drawn at
			// x = 5, 25 and 45; a signalNum of 0 gives zero width, which createBitmap rejects, so
			// null comes back.
			stripBitmap = Bitmap.createBitmap(off.getWidth()*signalNum*2,
					off.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(stripBitmap);
			
			int left = off.getWidth()/2;
			
			for (int step = 0; step < signalNum; step++) {
				// Only the cell whose index equals signalStrength is drawn with on; a strength of
				// signalNum, or a negative one, matches no step, so every cell is drawn off.
				if (step == signalStrength) {
					// 高亮格
					canvas.drawBitmap(on, left, 0, null);
				} else {
					// 普通格
					canvas.drawBitmap(off, left, 0, null);
				}
				// 前进
				if (step + 1 == signalNum) {
					left += off.getWidth();
				} else {				
					left += off.getWidth()*2;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return stripBitmap;
	}
	
	public static String saveBitmapAsPng(Context context, String urlKey, Bitmap bitmap) {
		String path = null;
		if (bitmap == null || context == null || bitmap.isRecycled()) {
			return path;
		}

		BufferedOutputStream stream = null;
		try {
			// 检查该图片是否已经缓存
			File imageFile = new File(StorageUtils.getSavedImagesDir(context)
					.getAbsoluteFile() + File.separator
					+ urlKey.hashCode() + ".png");
			// A file already stored under this key is reused as is, even if bitmap differs from
			// what was saved before.
			if (imageFile.exists()) {
				// 已经缓存
				path = imageFile.getAbsolutePath();
				return path;
			}
			
			stream = new BufferedOutputStream(new FileOutputStream(
					imageFile), 2048);

			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();

			path = imageFile.getAbsolutePath();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			// Closes the stream on paths where an exception left it open; IOExceptions here are
			// dropped and do not change path.
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return path;
	}
	
	public static String saveGifToCache(Context context, String urlKey, byte[] gifData) {
		String path = null;
		// Data without a GIF signature is refused before any file is created.
		if (gifData == null || context == null || !isGif(gifData)) {
			return path;
		}

		BufferedOutputStream stream = null;
		try {
			// 检查该图片是否已经缓存
			File imageFile = new File(StorageUtils.getSavedImagesDir(context)
					.getAbsoluteFile() + File.separator
					+ urlKey.hashCode() + ".gif");
			if (imageFile.exists()) {
				// 已经缓存
				path = imageFile.getAbsolutePath();
				return path;
			}
			
			stream = new BufferedOutputStream(new FileOutputStream(
					imageFile), 2048);

			stream.write(gifData, 0, gifData.length);
			stream.flush();
			stream.close();

			path = imageFile.getAbsolutePath();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return path;	
	}

	public static String saveBytesAsPng(Context context, byte[] imageBytes) {
		String path = null;
		if (imageBytes == null || context == null) {
			return path;
		}

		BufferedOutputStream stream = null;
		try {
			// createTempFile picks a new unique name on each call, so unlike the keyed savers
			// nothing is reused.
			File imageFile = File.createTempFile("image", ".png",
					StorageUtils.getSavedImagesDir(context));

			stream = new BufferedOutputStream(new FileOutputStream(imageFile),
					2048);

			// Bytes that can't be decoded give a null bitmap; the NullPointerException from
			// compress is caught and null is returned.
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();

			path = imageFile.getAbsolutePath();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NullPointerException e) {
		} finally {
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
				}
			}
		}

		return path;
	}
	
	public static boolean isGif(byte[] image) {
		// Fewer than six bytes can't hold the header, so they are not treated as a GIF.
		if (image.length < 6) {
			return false;
		}
		
		// Matches the GIF87a or GIF89a signature in the first six bytes.
		if ((image[0] == 0x47) &&
			(image[1] == 0x49) &&
			(image[2] == 0x46) &&
			(image[3] == 0x38) &&
			((image[4] == 0x39) || (image[4] == 0x37)) &&
			(image[5] == 0x61)) {
			return true;
		}
		
		return false;
	}
}
