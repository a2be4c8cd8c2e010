/*
 * Lists a mix of Goods and BuyInfo entries as common_list_item rows showing a title, price,
 * description and one image. The number of rows shown is capped: the full list while it is shorter
 * than rowNum, otherwise count, which starts at rowNum and is changed through setCount. setData
 * swaps in a new list without changing count. A listStyle of 2 hides the price line.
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
import com.valleren.industry316.model.BuyInfo;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.util.ArrayList;

public class ProductCommonAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Object> myData;
	private LayoutInflater mInflater;
	private AsyncImageLoader loader;
	private int listStyle;
	private int rowNum;
	private int count;
	public ProductCommonAdapter(Context ctx, ArrayList<Object> data,int listStyle,int rowNum) {
		this.context = ctx;
		this.myData = data;
		mInflater = LayoutInflater.from(ctx);
		loader = new AsyncImageLoader();
		this.listStyle = listStyle;
		this.rowNum = rowNum;
		count = rowNum;
	}
	
	/**
	 * Examples: with rowNum 10, a 7-item list shows 7 rows; a 25-item list shows count rows (10 at
	 * first, or 20 after setCount(20)).
	 */
	@Override
	public int getCount() {
		int num = 0;
		if(myData.size() < rowNum){
			num = myData.size();
		}else{
			num = count;
		}
		return num;
	}
	/**
	 * The value is not clamped; keep it no larger than the list size, because getView indexes
	 * myData directly.
	 */
	public void setCount(int count){
		this.count = count;
	}
	public void setData (ArrayList<Object> myData) {
		this.myData = myData;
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
		// A fresh row is inflated on every call and convertView is not reused, so earlier
		// visibility changes never carry over.
		convertView = mInflater.inflate(R.layout.common_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.imageDetail = (ImageView) convertView.findViewById(R.id.imageDetail);

		// 标题
		holder.companyName = (TextView) convertView.findViewById(R.id.title);
		// 价格
		holder.price= (TextView) convertView.findViewById(R.id.price);
		// 描述
		holder.textDetail = (TextView) convertView.findViewById(R.id.textDetail);
		convertView.setTag(holder);
		// 获取到这个item的数据
		String price = "";
		String imgpath = "";
		String textDescribe = "";
		String title = "";
		//判断是产品还是求购信息
		if (myData.get(position) instanceof Goods) {
			Goods product = (Goods) myData.get(position);
			price = product.getGoodsPrice();
			// Only the first entry of the comma-separated image field is used, made into a full
			// URL.
			imgpath = StrUtil.formatUrlHasHttp(StrUtil.SplitCommaStr(product.getGoodsImg(),0));
			textDescribe = product.getGoodsDescStr();
			// Goods of type 2 show their subject as the title; all other goods show their name.
			if(product.getType()==2){
				title = product.getSubject();
			}else{
				title = product.getGoodsName();
			}
			
		} else if (myData.get(position) instanceof BuyInfo){
			BuyInfo buyInfo = (BuyInfo) myData.get(position);
			price = buyInfo.getGoodsPrice();
			imgpath = StrUtil.formatUrlHasHttp(buyInfo.getImagePath());
			title = buyInfo.getSubject();
			textDescribe = buyInfo.getGoodsDescStr();
		}
		// The price is shown only when it is non-empty and listStyle is not 2; a row of neither
		// type keeps the empty defaults, so its price is hidden.
		if(!StrUtil.isEmpty(price)&&listStyle!=2){
			holder.price.setVisibility(View.VISIBLE);
		}else{
			holder.price.setVisibility(View.GONE);
		}
		String url = StrUtil.formatUrlHasHttp(imgpath);
		// load image
		FileUtil.setImage(holder.imageDetail, url, loader,
				R.drawable.tixa);
		
		holder.companyName.setText(title);
		// The currency prefix is set even when the price view is hidden.
		holder.price.setText("￥"+price);
		holder.textDetail.setText(textDescribe);
		return convertView;
	}

	private static class ViewHolder {
		// image
		public ImageView imageDetail;
		// title
		public TextView companyName;
		// price
		public TextView price ;
		// describe
		public TextView textDetail;
	}
}
