/*
 * Fills a favourites list whose entries are goods, purchase posts or articles, chosen by
 * Collect.getType. getView inflates buyinfo_list_item for each row and gathers an image URL,
 * title, company name and price from whichever nested object the type selects. It then writes them
 * to the row in one place after the switch. Visible rows follow the rowNum/count rule shared with
 * the other paged adapters.
 */
package com.valleren.industry316.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.model.Collect;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseAdapter {
	private ArrayList<Collect> myData;
	private Context context;
	private LayoutInflater mInflater;
	private AsyncImageLoader loader;
	private int count;
	private int rowNum;

	public MyCollectAdapter(Context context, ArrayList<Collect> list, int rowNum) {
		this.context = context;
		this.myData = list;
		mInflater = LayoutInflater.from(context);
		loader = new AsyncImageLoader();
		this.rowNum = rowNum;
		this.count = rowNum;
	}

	/**
	 * Below rowNum items the real size is returned; from rowNum on, the count from setCount is
	 * returned, which must not exceed the list size.
	 */
	@Override
	public int getCount() {
		return myData.size() < rowNum ? myData.size() : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(ArrayList<Collect> list) {
		this.myData = list;
	}

	@Override
	public Object getItem(int position) {
		return myData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.buyinfo_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.imageDetail = (ImageView) view
				.findViewById(R.id.imageDetail);
		holder.companyName = (TextView) view.findViewById(R.id.shopname);
		holder.price = (TextView) view.findViewById(R.id.price);
		holder.buySellName = (TextView) view.findViewById(R.id.title);
		holder.textDetail = (TextView) view.findViewById(R.id.textDetail);
		holder.shop = (TextView) view.findViewById(R.id.shop);
		// The tag is set, but the next call inflates a fresh view anyway because convertView is
		// not consulted.
		view.setTag(holder);
		Collect collectInfo = myData.get(position);
		String url = "";
		String companyName = "";
		String price = "";
		String buySellName = "";

		switch (collectInfo.getType()) {
		case 1:
			price = collectInfo.getGood().getGoodsPrice();
			// StrUtil.SplitCommaStr picks entry 0 of the goods image string as the thumbnail.
			url = StrUtil.SplitCommaStr(collectInfo.getGood().getGoodsImg(), 0);
			url = StrUtil.formatUrlHasHttp(url);
			buySellName = collectInfo.getGood().getGoodsName();
			companyName = collectInfo.getGood().getBusinessName();
			break;
		case 2:
			price = collectInfo.getBuyInfo().getGoodsPrice();
			// Purchase-post image paths are relative: a non-null path is prefixed with the store
			// host, and null stays null for formatUrlHasHttp below.
			url = collectInfo.getBuyInfo().getImagePath();
			if (url != null) {
				url = "http://b2c.store.example/" + url;
			}
			buySellName = collectInfo.getBuyInfo().getSubject();
			companyName = collectInfo.getBuyInfo().getBusinessName();
			break;
		// Articles show only an image and a title, so the other text views are hidden and the
		// title may wrap to three lines.
		case 3:
			holder.textDetail.setVisibility(View.GONE);
			holder.shop.setVisibility(View.GONE);
			holder.companyName.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
			holder.buySellName.setSingleLine(false);
			holder.buySellName.setMaxLines(3);
			try {
				buySellName = collectInfo.getArticle().getTitle();
				url = collectInfo.getArticle().getImgPath();
			} catch (Exception e) {
				e.printStackTrace();
				url = "";
			}
			break;
		// Unknown types keep all strings empty, so the price view shows only the currency sign.
		default:
			break;
		}
		FileUtil.setImage(holder.imageDetail,
				StrUtil.formatUrlHasHttp(url), loader, R.drawable.tixa);
		holder.companyName.setText(companyName);
		// For articles the price stays empty, but its view was hidden above.
		holder.price.setText("￥" + price);
		holder.buySellName.setText(buySellName);
		return view;
	}

	private static class ViewHolder {
		public ImageView imageDetail;
		public TextView companyName;
		public TextView price;
		public TextView buySellName;
		public TextView textDetail;
		public TextView shop;
	}

}
