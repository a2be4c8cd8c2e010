package com.valleren.industry316.widget.zoomImageView;

import android.support.v4.app.Fragment;

public class ImageViewFragment extends Fragment {
}
