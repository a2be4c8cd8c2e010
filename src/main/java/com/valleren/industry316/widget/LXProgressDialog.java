package com.valleren.industry316.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LXProgressDialog extends ProgressDialog {
	public LXProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}
}
