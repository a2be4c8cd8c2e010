package com.valleren.industry316.util;

import android.app.Activity;
import android.net.Uri;

public class CameraUtil {
	public CameraUtil(Activity activity) {
	}

	public void startImagePick() {
	}

	public void startActionCamera() {
	}

	public void startActionCrop(Uri uri) {
	}

	public String getProtraitPath() {
		return null;
	}

	public Uri getOrigUri() {
		return null;
	}
}
