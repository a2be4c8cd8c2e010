/*
 * Shows product pictures held in a SparseArray. Each value is either a Bitmap, drawn directly, or
 * a string URL, loaded through AsyncImageLoader. Positions map to entries with valueAt and keyAt,
 * so items follow ascending key order. The entry keyed 100 is drawn as a small add tile rather
 * than as a deletable picture.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valleren.industry316.R;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.CommonUtil;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

public class MyProductPictureAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Values other than Bitmap or String leave the image view as the layout defines it.
	 */
	private SparseArray<Object> listData;
	private AsyncImageLoader loader;
	private Context context;

	private static class ViewHolder {
		ImageView imageView;
		ImageView delete;
		FrameLayout img;
	}

	public MyProductPictureAdapter(Context context,
			SparseArray<Object> listData) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.listData = listData;
		loader = new AsyncImageLoader();
	}

	public void setData(SparseArray<Object> listData) {
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Position indexes the sorted keys, not the key itself: keys 3, 7 and 100 map to positions
		// 0, 1 and 2.
		return listData.valueAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The passed view is overwritten, so each call inflates a fresh item.
		view = mInflater.inflate(R.layout.product_img_item_layout, null);
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) view
				.findViewById(R.id.imageDetail);
		holder.delete = (ImageView) view.findViewById(R.id.delete);
		holder.img = (FrameLayout) view.findViewById(R.id.image);
		if (listData.valueAt(position) instanceof Bitmap) {
			holder.imageView.setImageBitmap((Bitmap) listData.valueAt(position));
		} else if (listData.valueAt(position) instanceof String) {
			// 显示网络图片
			FileUtil.setImage(holder.imageView,
					StrUtil.formatUrlHasHttp((String) listData.valueAt(position)),
					loader, R.drawable.tixa);
		}
		// key 100 marks the "add picture" entry: smaller image, no delete button
		if (listData.keyAt(position) == 100) {
			// The add tile's image is shrunk to a 40 dp square, converted to pixels by
			// CommonUtil.dip2px.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					CommonUtil.dip2px(context, 40),
					CommonUtil.dip2px(context, 40));
			holder.imageView.setLayoutParams(params);

			holder.delete.setVisibility(View.GONE);
			// Resource 0 removes the frame's background for the add tile.
			holder.img.setBackgroundResource(0);
		} else {
			holder.delete.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
