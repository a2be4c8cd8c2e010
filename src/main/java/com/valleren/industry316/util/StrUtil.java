package com.valleren.industry316.util;

import com.valleren.industry316.config.Constants;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StrUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** A request that came back without a body. */
	public static boolean isHttpException(String response) {
		return isEmpty(response);
	}

	public static boolean isHasHttp(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** A path relative to the server becomes an absolute http url; null gives "". */
	public static String formatUrlHasHttp(String url) {
		if (isEmpty(url) || isHasHttp(url)) {
			return url == null ? "" : url;
		}
		return Constants.SERVER + (url.startsWith("/") ? url.substring(1) : url);
	}

	/** The index-th part of a comma list, or "" when there is none. */
	public static String SplitCommaStr(String str, int index) {
		return getSingleSplitStr(str, index, ",");
	}

	public static String getSingleSplitStr(String str, int index, String split) {
		if (str == null) {
			return "";
		}
		String[] parts = str.split(Pattern.quote(split));
		return index < parts.length ? parts[index] : "";
	}
}
