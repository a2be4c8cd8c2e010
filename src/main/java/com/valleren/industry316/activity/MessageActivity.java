package com.valleren.industry316.activity;

import android.support.v4.app.Fragment;

public class MessageActivity extends Fragment {
}
