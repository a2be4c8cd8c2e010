/*
 * Inflates the zoom layout and loads one picture into its photo view, taking the address from the
 * "path" argument or, when that is empty, from "thumbnail". The loader shows R.drawable.load until
 * the image arrives.
 */
package com.valleren.industry316.widget.zoomImageView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valleren.industry316.R;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

/**
 * One page of ZoomImagesActivity: the large image at "path", else the one at "thumbnail".
 */
public class ImageViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_zoom_view, container, false);
		// Both arguments are read with getSerializable and cast, so the caller must store them as
		// Strings; any other type throws ClassCastException here.
		String url = (String) getArguments().getSerializable("path");
		if (StrUtil.isEmpty(url)) {
			url = (String) getArguments().getSerializable("thumbnail");
		}
		// Each page gets its own new AsyncImageLoader, and the address passes through
		// StrUtil.formatUrlHasHttp before loading.
		FileUtil.setImage((ImageView) view.findViewById(R.id.photoView), StrUtil.formatUrlHasHttp(url),
				new AsyncImageLoader(), R.drawable.load);
		return view;
	}
}
