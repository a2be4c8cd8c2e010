package com.valleren.industry316.activity;

import android.app.Activity;

public class LoginActivity extends Activity {
}
