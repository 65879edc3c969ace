/*
 * Runnable that stores the image at a URL as a local file and holds the loader's downloading flag
 * up for the whole run. It prefers the image cache, writing the cached memory or disk bitmap as a
 * PNG, and downloads only when there is no usable cache entry. An empty resulting path posts a
 * failure; any other path goes to the gallery and then to the loader's result.
 */
package cn.bd.lolmobilebox.view;

import android.text.TextUtils;

import cn.bd.lolmobilebox.lib.imageview.CacheResult;
import cn.bd.lolmobilebox.lib.imageview.ImageCacheKey;
import cn.bd.lolmobilebox.lib.imageview.ImageCacheManager;
import cn.bd.lolmobilebox.lib.util.ImageUtils;
import cn.bd.lolmobilebox.lib.util.NetworkUtils;

final class DownloadTask implements Runnable {
	
	final ImageLoader loader;
	private String url;
	
	public DownloadTask(ImageLoader loader, String url) {
		this.loader = loader;
		this.url = url;
	}

	@Override
	public final void run() {
		// ClickHandler ignores save clicks while this flag is true; it is cleared only after the
		// result or failure has been posted.
		loader.downloading = true;
		String path = null;
		ImageCacheManager manager = ImageCacheManager.getInstance(loader.getContext());
		ImageCacheKey cacheKey = ImageCacheKey.fromUrl(url);
		CacheResult cacheResult = manager.get(cacheKey);
		if (cacheResult != null && cacheResult.isAvailable()) {
			// fromMemory picks which of the two cached values holds the image.
			if (cacheResult.fromMemory) {
				path = ImageUtils.saveBitmapAsPng(loader.getContext(), url, cacheResult.memoryValue);
			} else {
				path = ImageUtils.saveBitmapAsPng(loader.getContext(), url, cacheResult.diskValue);
			}
		} else {
			byte[] bytes = NetworkUtils.download(loader.getContext(), url);
			// GIF data is saved as is under the URL; other bytes are decoded and saved as a new
			// PNG. If the download returns null, path stays null.
			if (bytes != null && ImageUtils.isGif(bytes)) {
				path = ImageUtils.saveGifToCache(loader.getContext(), url, bytes);
			} else if (bytes != null && !ImageUtils.isGif(bytes)) {
				path = ImageUtils.saveBytesAsPng(loader.getContext(), bytes);
			}
		}
		// TextUtils.isEmpty treats null as empty, so both a failed download and a failed write end
		// here.
		if (TextUtils.isEmpty(path)) {
			ImageLoader.postSaveFailed(loader);
		} else {
			loader.saveToGallery(path);
			ImageLoader.postResult(loader, path);
		}
		loader.downloading = false;
	}

}
