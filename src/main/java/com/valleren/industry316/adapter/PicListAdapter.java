/*
 * Shows the advert list as full-width images that all share one height, which is worked out from
 * the screen size. Each image loads through AsyncImageLoader with a placeholder.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valleren.industry316.R;
import com.valleren.industry316.model.Advert;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.util.ArrayList;

public class PicListAdapter extends BaseAdapter {
	
	private Context context;

	private ArrayList<Advert> adList; 
	private AsyncImageLoader loader;
	private int imageHeight;
	
	public PicListAdapter(Context context, ArrayList<Advert> adList) {
		this.context = context;
		this.adList = adList;
		loader = new AsyncImageLoader(context);
		calculateHeight();
	}
	
	private void calculateHeight(){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// 计算图片高度(总高度 - 130dp) / 2
		imageHeight =  (int)((dm.heightPixels-130*density)/2);
		
	}

	@Override
	public int getCount() {
		return adList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed; rows read adList directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is ignored, so nothing is
		// recycled.
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, imageHeight));
		// FIT_XY stretches the image to the full row size without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// load image
		FileUtil.setImage(imageView, StrUtil.formatUrlHasHttp(adList.get(position).getImgPath()), loader,
				R.drawable.item2);
		
		return imageView;
	}

}
