package com.valleren.industry316.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.valleren.industry316.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Loads images off the main thread, keeping each one in Constants.IMG_DIR under
 * URLEncoder.encode(url).
 */
public class AsyncImageLoader {
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(Context context) {
	}

	/** Sets the image on imageView unless its tag has moved on to another url meanwhile. */
	public void loadBitmap(final String imageUrl, final ImageView imageView) {
		new Thread(new Runnable() {
			public void run() {
				final File file = load(StrUtil.formatUrlHasHttp(imageUrl));
				if (file == null) {
					return;
				}
				// Decoded where the view is drawn, on the main thread.
				handler.post(new Runnable() {
					public void run() {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
						if (bitmap != null && imageUrl.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/** The image's file in the cache, fetched first when it is not there yet; null when it can't be had. */
	private File load(String url) {
		try {
			File file = new File(Constants.IMG_DIR + URLEncoder.encode(url, "UTF-8"));
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				File part = new File(file.getPath() + ".part");
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				part.renameTo(file);
			}
			return file;
		} catch (Exception e) {
			L.e("image " + url + ": " + e);
			return null;
		}
	}
}
