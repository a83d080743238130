package com.quavitix.housewallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's in-memory cache of photo thumbnails, keyed by asset path and kept to an eighth of
 * the heap; the least recently used thumbnails go first.
 */
public final class ThumbnailCache {

	private static ThumbnailCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ThumbnailCache() {
		int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

		cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ThumbnailCache getInstance(Context context) {
		if (instance == null) {
			instance = new ThumbnailCache();
		}
		return instance;
	}

	/**
	 * Returns the cached thumbnail at once, or null after starting the task that loads it.
	 */
	public BitmapDrawable getThumbnail(String assetPath, ThumbnailTask task) {
		BitmapDrawable thumbnail = cache.get(assetPath);

		if (thumbnail == null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return thumbnail;
	}

	void put(String assetPath, BitmapDrawable thumbnail) {
		cache.put(assetPath, thumbnail);
	}
}
