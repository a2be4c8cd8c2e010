package com.valleren.industry316.config;

import android.os.Environment;

/**
 * 常量: the server's address (a setting, default this machine), the image hosts (settings) and the cache folders.
 */
public class Constants {
	/** The industry server; the system property industry.server points it elsewhere. */
	public static final String SERVER = System.getProperty("industry.server", "http://127.0.0.1:8316/");
	/** The shop's image host (goods of searchType 0); the system property industry.shop points it elsewhere. */
	public static final String SHOP = System.getProperty("industry.shop", "http://shop.example/");
	/** The company image host (map popup logos); the system property industry.company points it elsewhere. */
	public static final String COMPANY = System.getProperty("industry.company", "http://b2c.company.example/");
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/Tixaapp/cache/";
	public static final String IMG_DIR = Environment.getExternalStorageDirectory() + "/Tixaapp/images/";
}
