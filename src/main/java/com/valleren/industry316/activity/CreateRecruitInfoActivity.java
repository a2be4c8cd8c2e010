package com.valleren.industry316.activity;

import android.app.Activity;
import android.util.SparseIntArray;

public class CreateRecruitInfoActivity extends Activity {
	public static SparseIntArray salaryCataCode;
	public static String[] salary_str;

	public static void initSalaryData() {
	}
}
