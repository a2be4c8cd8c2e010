package com.valleren.industry316.activity;

import android.app.Activity;
import android.util.SparseIntArray;

/**
 * Holds the salary table that the job adapters read: salary_str[i] is the label of the i-th code
 * of salaryCataCode (by ascending key), and a recruiting info's salary is such a code.
 */
public class CreateRecruitInfoActivity extends Activity {
	public static SparseIntArray salaryCataCode;
	public static String[] salary_str;

	public static void initSalaryData() {
		salary_str = new String[] { "面议", "1000元以下", "1000-2000元", "2000-3000元", "3000-5000元", "5000-8000元", "8000元以上" };
		salaryCataCode = new SparseIntArray();
		for (int i = 0; i < salary_str.length; i++) {
			salaryCataCode.put(i, i);
		}
	}
}
