package com.valleren.industry316.config;

import android.os.Environment;

/**
 * 常量: the server's address (a setting, default this machine) and the cache folders.
 */
public class Constants {
	/** The industry server; the system property industry.server points it elsewhere. */
	public static final String SERVER = System.getProperty("industry.server", "http://127.0.0.1:8316/");
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/Tixaapp/cache/";
	public static final String IMG_DIR = Environment.getExternalStorageDirectory() + "/Tixaapp/images/";
}
