package com.valleren.industry316.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像: picks a photo from the gallery or takes one with the camera, then crops it to a square
 * portrait. Each step is started for a result on the given activity with the request codes below;
 * the launcher hands the results on as the imageUploadAction broadcast.
 */
public class CameraUtil {
	public static final int REQUEST_CROP = 0;
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_GALLERY = 2;

	private Activity activity;
	private Uri origUri;
	private String protraitPath;

	public CameraUtil(Activity activity) {
		this.activity = activity;
	}

	public void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** The shot goes to a new entry of the gallery, kept as getOrigUri() (null when none is made). */
	public void startActionCamera() {
		origUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** The cropped portrait is written to a new file, kept as getProtraitPath(). */
	public void startActionCrop(Uri uri) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Tixaapp/portrait");
		dir.mkdirs();
		File file = new File(dir, "portrait_" + System.currentTimeMillis() + ".jpg");
		protraitPath = file.getPath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public String getProtraitPath() {
		return protraitPath;
	}

	public Uri getOrigUri() {
		return origUri;
	}
}
