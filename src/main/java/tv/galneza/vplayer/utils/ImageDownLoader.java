package tv.galneza.vplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by URL off the main thread and keeps them in a memory cache shared by the app.
 */
public class ImageDownLoader {

	private static final String TAG = "ImageDownLoader";

	public interface onImageLoaderListener {
		/** Runs on the main thread; bitmap is null when the image could not be loaded. */
		void onImageLoader(Bitmap bitmap, String url);
	}

	/** Keyed by URL, sized by bytes: an eighth of the heap. */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageDownLoader(Context context) {
	}

	/**
	 * Returns a copy of the cached bitmap for url at once, and then calls no listener. Else returns null,
	 * loads the image on a new thread, caches it and hands it to listener on the main thread.
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		Bitmap cached = sCache.get(url);
		// Views recycle the bitmap they show when they go, so a cached bitmap may be recycled (it
		// is then loaded again) and a hit hands out a copy of its own.
		if (cached != null && !cached.isRecycled()) {
			return cached.copy(cached.getConfig(), false);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					sCache.put(url, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoader(bitmap, url);
					}
				});
			}
		}.start();
		return null;
	}

	private static Bitmap load(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + ": HTTP " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
