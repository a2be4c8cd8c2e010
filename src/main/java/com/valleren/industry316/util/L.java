package com.valleren.industry316.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
	private static final String TAG = "industry316";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
