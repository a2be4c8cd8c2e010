package com.valleren.industry316.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
	public static String dateFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDate(Date date, String pattern) {
		return dateFormat(date, pattern);
	}

	/** A time in epoch milliseconds, or a "yyyy-MM-dd ..." text, as its day joined by split. */
	public static String parseDateFromStr(String dateStr, String split) {
		if (StrUtil.isEmpty(dateStr)) {
			return "";
		}
		if (dateStr.matches("\\d+")) {
			return dateFormat(new Date(Long.parseLong(dateStr)), "yyyy" + split + "MM" + split + "dd");
		}
		return dateStr.split(" ")[0].replace("-", split);
	}

	/** Age in whole years of a "yyyy-MM-dd" birthday. */
	public static int getAgeFromBirthday(String birthday) throws ParseException {
		Calendar birth = Calendar.getInstance();
		birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}
}
