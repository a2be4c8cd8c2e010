/*
 * Shows mixed search results of Goods, BuyInfo, Article and Exhibition entries in common_list_item
 * rows. Goods and buy requests show a price line and an image; articles and exhibitions hide both
 * and show only a title and description. The row cap is the list size while it is under rowNum,
 * otherwise count, which setCount can change, so paging grows the visible list.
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
import com.valleren.industry316.model.Article;
import com.valleren.industry316.model.BuyInfo;
import com.valleren.industry316.model.Exhibition;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Object> myData;
	private LayoutInflater mInflater;
	private AsyncImageLoader loader;
	private int listStyle;
	private int rowNum;
	private int count;
	
	public SearchAdapter(Context ctx, ArrayList<Object> data,int rowNum) {
		this.context = ctx;
		this.myData = data;
		mInflater = LayoutInflater.from(ctx);
		loader = new AsyncImageLoader();
		this.rowNum = rowNum;
		count = rowNum;
	}
	
	/**
	 * Example: rowNum 15 with 9 results gives 9 rows; with 50 results it gives count rows. Keep
	 * count no larger than the list size, because getView indexes myData directly.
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
	 * Not clamped; a value above the list size would make getView index past the end.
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
		// A new row on every call means views hidden for an article or exhibition never leak into
		// a goods row.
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
		//判断是产品、求购信息、文章还是展会
		if (myData.get(position) instanceof Goods) {
			Goods product = (Goods) myData.get(position);
			price = product.getGoodsPrice();
			// The image URL is built from the first comma-separated entry of the goods image
			// field.
			imgpath = StrUtil.formatUrlHasHttp(StrUtil.SplitCommaStr(product.getGoodsImg(),0));
			textDescribe = product.getGoodsDescStr();
			// Type 2 goods use their subject as the title; all other goods use their name.
			if(product.getType()==2){
				title = product.getSubject();
			}else{
				title = product.getGoodsName();
			}
			// The price line is shown even when the price is empty, unlike ProductCommonAdapter,
			// so the row may show just the currency sign.
			holder.price.setVisibility(View.VISIBLE);
			FileUtil.setImage(holder.imageDetail,
					imgpath, loader, R.drawable.tixa);
		} else if (myData.get(position) instanceof BuyInfo){
			BuyInfo buyInfo = (BuyInfo) myData.get(position);
			price = buyInfo.getGoodsPrice();
			imgpath = StrUtil.formatUrlHasHttp(buyInfo.getImagePath());
			title = buyInfo.getSubject();
			textDescribe = buyInfo.getGoodsDescStr();
			holder.price.setVisibility(View.VISIBLE);
			FileUtil.setImage(holder.imageDetail,
					imgpath, loader, R.drawable.tixa);
		} else if(myData.get(position) instanceof Article){
			holder.price.setVisibility(View.GONE);
			
			Article article = (Article) myData.get(position);
			// The brief is used as the description, or the title again when the brief is empty.
			textDescribe = StrUtil.isEmpty(article.getBrief()) ? article.getTitle() :article.getBrief();
			title = article.getTitle();
			// Articles show no image, so the image view is hidden and no load is started.
			holder.imageDetail.setVisibility(View.GONE);
		} else if(myData.get(position) instanceof Exhibition){
			holder.price.setVisibility(View.GONE);
			
			Exhibition ex = (Exhibition) myData.get(position);
			title = ex.getExName();
			// Exhibitions also hide price and image; their detail text is the description.
			textDescribe = ex.getDetail();
			holder.imageDetail.setVisibility(View.GONE);
		}
		holder.companyName.setText(title);
		// The currency prefix is set for every type, but it is visible only for goods and buy
		// requests.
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
