package com.valleren.industry316.activity;

import android.app.Activity;

public class CreateComment extends Activity {
}
