/*
 * Puts a picture into an ImageView by trying memory first, then a file named after the url, then
 * the network. DisplayImage first records which url the view now wants and answers a memory hit at
 * once. Otherwise it hands the work to a pool of three threads. The loaded bitmap goes into memory
 * and is posted to the main thread, where it is shown only if the view still wants that url.
 */
package com.lorbetor.hotelapp.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lorbetor.hotelapp.util.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from a memory cache, else from a file cache under FileManager.getSaveFilePath(),
 * else downloads them on a background thread.
 */
public class ImageLoader {

	/**
	 * LruCache counts each entry as size one by default, so this keeps up to 50 bitmaps whatever
	 * their byte size.
	 */
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(50);
	private File cacheDir;
	// The url that each view waits for; a recycled row asks for another one.
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(FileManager.getSaveFilePath());
		cacheDir.mkdirs();
	}

	/**
	 * On a miss nothing is set at once, so the view keeps what it showed until the load finishes,
	 * or keeps it for good if the load fails.
	 */
	public void DisplayImage(final String url, final ImageView imageView,
			final boolean onlyFromCache) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(url, onlyFromCache);
				if (bmp == null)
					return;
				memoryCache.put(url, bmp);
				// 在主线程设置图片
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, boolean onlyFromCache) {
		// The file name is the decimal url.hashCode(), which can be negative.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		// With onlyFromCache set, the method stops here and returns null when there is no readable
		// file.
		if (bitmap != null || onlyFromCache)
			return bitmap;
		try {
			InputStream is = new URL(url).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1. The whole body is held in memory so it can be both
			// saved and decoded.
			for (int n; (n = is.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			is.close();
			byte[] data = bytes.toByteArray();
			try {
				FileOutputStream os = new FileOutputStream(file);
				os.write(data);
				os.close();
			} catch (Exception e) {
				// no file cache where the directory can't be written
			}
			// Bytes that are not an image decode to null, and then nothing is shown.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Deletes the files only, not the directory, and only if listFiles can read it.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}
}
