/*
 * Stand-in for android-smart-image-view's SmartImageView (com.loopj.android.image), which no
 * registry serves. Written from its callers in this project: an ImageView whose setImageUrl loads
 * the picture over HTTP (HttpURLConnection, so the JVM's proxy settings apply) off the main thread
 * and shows it on the main thread. A null or empty URL does nothing.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "SmartImageView");
		t.setDaemon(true);
		return t;
	});

	private volatile String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		if (url == null || url.isEmpty()) {
			return;
		}
		this.url = url;
		LOADER.execute(() -> {
			Bitmap bitmap = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				try (InputStream in = conn.getInputStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				android.util.Log.w("SmartImageView", url + ": " + e);
			}
			final Bitmap loaded = bitmap;
			// A recycled row may have been given another URL meanwhile; only the latest one shows.
			if (loaded != null) {
				post(() -> {
					if (url.equals(SmartImageView.this.url)) {
						setImageBitmap(loaded);
					}
				});
			}
		});
	}
}
