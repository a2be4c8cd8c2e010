/*
 * Feeds a list of Goods into buyinfo_list_item rows showing image, shop name, price and title. The
 * row count is capped: all items while there are fewer than rowNum, otherwise the separately
 * settable count. Each getView call inflates a row and fills a ViewHolder from it. It also starts
 * an image load through the shared AsyncImageLoader, with the tixa drawable as placeholder.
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
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.StrUtil;

import java.util.ArrayList;

public class SellInfoAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// list数据
	private ArrayList<Goods> myData;
	// inflater
	private LayoutInflater mInflater;
	// 异步加载图片
	private AsyncImageLoader loader;
	
	/**
	 * Cap from the constructor; getCount compares the data size against it.
	 */
	private int rowNum;
	
	/**
	 * Rows reported once the data has at least rowNum entries; starts equal to rowNum and changes
	 * only through setCount.
	 */
	private int count;
	
	public SellInfoAdapter(Context context, ArrayList<Goods> myData,int aRowNum) {
		super();
		this.context = context;
		this.myData = myData;
		mInflater = LayoutInflater.from(context);
		loader = new AsyncImageLoader();
		rowNum = aRowNum;
		count = rowNum;
	}

	@Override
	public int getCount() {
		// Example: with rowNum 5, 3 goods give 3 rows; 12 goods give count, which is 5 until
		// setCount(10) makes it 10.
		return myData.size()<rowNum?myData.size():count;
	}
	
	public void setCount(int count){
		this.count =  count;
	}

	/**
	 * Swaps the list by reference; count is left as it was.
	 */
	public void setData(ArrayList<Goods> myData) {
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
		// 读取xml 并初始化view
		View view = mInflater.inflate(R.layout.buyinfo_list_item, null);
		ViewHolder viewholder = new ViewHolder();
		viewholder.imageDetail = (ImageView) view
				.findViewById(R.id.imageDetail);
		viewholder.companyName = (TextView) view.findViewById(R.id.shopname);
		viewholder.price = (TextView) view.findViewById(R.id.price);
		viewholder.buySellName = (TextView) view.findViewById(R.id.title);
		view.setTag(viewholder);
		Goods goodsInfo = myData.get(position);
		String price  = goodsInfo.getGoodsPrice();
		String url = goodsInfo.getGoodsThumb();
		// The thumbnail is preferred; when it is empty, the goods image field is used instead, and
		// either string is passed with index 0 to SplitCommaStr and then through formatUrlHasHttp.
		if(StrUtil.isEmpty(url)){
			url = StrUtil.formatUrlHasHttp(StrUtil.SplitCommaStr(goodsInfo.getGoodsImg(),0));
		}else{
			url = StrUtil.formatUrlHasHttp(StrUtil.SplitCommaStr(url,0));
		}
		String title = goodsInfo.getGoodsName();
		String shopname = goodsInfo.getBusinessName();
		// 异步加载图片
		FileUtil.setImage(viewholder.imageDetail, url, loader,
				R.drawable.tixa);
		viewholder.companyName.setText(shopname);
		viewholder.price.setText("￥"+price);
		viewholder.buySellName.setText(title);
		return view;
	}

	private static class ViewHolder {
		// 图标
		public ImageView imageDetail;
		// 标题
		public TextView buySellName;
		// 店铺名称
		public TextView companyName;
		// 价格
		public TextView price;
	}
}
