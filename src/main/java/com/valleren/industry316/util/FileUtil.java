package com.valleren.industry316.util;

import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件工具: images and the serialised list caches.
 */
public class FileUtil {
	/** Shows defaultImg at once, then the image at url once the loader has it. */
	public static void setImage(ImageView imageView, String url, AsyncImageLoader loader, int defaultImg) {
		imageView.setImageResource(defaultImg);
		imageView.setTag(url);
		if (StrUtil.isNotEmpty(url)) {
			loader.loadBitmap(url, imageView);
		}
	}

	public static void saveFile(String dir, String fileName, Object obj) throws Exception {
		new File(dir).mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dir + fileName));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
	}

	/** The object saved at path, or null when there is none. */
	public static Object getFile(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
