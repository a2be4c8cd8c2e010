package com.valleren.industry316.activity;

import android.support.v4.app.Fragment;

public class MyResumeList extends Fragment {
}
