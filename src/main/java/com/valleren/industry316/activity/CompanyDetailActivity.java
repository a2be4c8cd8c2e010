/*
 * Shows a company's detail page, either fetched from the server by userMemberID or taken from an
 * EnterMember passed in the arguments. Both paths store the record in myData and post 1001, and
 * the handler fills the text fields, the logo and a horizontal strip of goods thumbnails. Failed
 * or unparseable requests post 1003, which offers a retry that repeats the fetch. A server reply
 * of "none" posts 1002, which shows the empty view.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.EnterMember;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class CompanyDetailActivity extends Fragment {
	private View view;
	private TextView product, telphone, position, email;
	private HorizontalScrollView pic_skim;
	private boolean isDestroy,isNav;
	private LoadView view_loading;
	private Activity context;
	private HttpApi api;
	private String appID,userMemberID,modularName;
	private ArrayList<Goods> goodsList;
	private IndustryApplication application;
	private TopBar topbar;
	/**
	 * Screen density, used to turn the thumbnail size in dp into pixels.
	 */
	private float scale;
	/**
	 * myData is the record being shown, and member is the fallback copy taken from the arguments.
	 */
	private EnterMember myData,member;
	private TextView  companyName, brandType, runScope,
			companyBrief, linkman, 
			officialWeb, address,
			person_email; 
	private LinearLayout picGroup;
	private View product_line;
	private PageConfig config;
	private ImageView companyImg;
	private TopBarUtil util;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.companydetail, null);
		initData();
		initView();
		return view;
	}

	public void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}

	/**
	 * 初始化数据方法
	 */
	private void initData() {
		scale=getResources().getDisplayMetrics().density;
		context = getActivity();
		userMemberID=getArguments().getString("userMemberID");
		modularName = getArguments().getString("modularName");
		isNav=getArguments().getBoolean("isNav");
		member=(EnterMember) getArguments().getSerializable("company");

		application = IndustryApplication.getInstance();
		appID = application.getAppID();
		api = new HttpApi(appID);
		config = new PageConfigParser(context,"layout/CompanyLayout.xml").parser();
	}

	/**
	 * 初始化UI方法
	 */
	private void initView() {
		product_line = view.findViewById(R.id.product_line);
		product = (TextView) view.findViewById(R.id.product);
		pic_skim = (HorizontalScrollView) view.findViewById(R.id.pic_skim);
		picGroup = (LinearLayout) view
				.findViewById(R.id.pic_skim_linearLayout);
		companyImg = (ImageView) view.findViewById(R.id.companyImg);
		companyName = (TextView) view.findViewById(R.id.companyName);
		brandType = (TextView) view.findViewById(R.id.brandType);
		runScope = (TextView) view.findViewById(R.id.runScope);
		companyBrief = (TextView) view.findViewById(R.id.companyBrief);
		linkman = (TextView) view.findViewById(R.id.linkman);
		position = (TextView) view.findViewById(R.id.position);
		telphone = (TextView) view.findViewById(R.id.telphone);
		email = (TextView) view.findViewById(R.id.email);
		officialWeb = (TextView) view.findViewById(R.id.officialWeb);
		address = (TextView) view.findViewById(R.id.address);
		topbar = (TopBar) view.findViewById(R.id.topbar);
		view_loading=(LoadView) view.findViewById(R.id.loadView);
		
		// An empty or missing module name falls back to a default title.
		if(StrUtil.isEmpty(modularName)){
			modularName="黄页详情";
		}
		int	naviStyle=config.getNavi().getBackItem();
		int navi=config.getNavi().getType();
		util=new TopBarUtil(isNav, naviStyle, topbar, modularName, getFragmentManager(),context,application.getTemplateId(),false,navi);
		
		util.showConfig();
		int id = 0;
		// A missing or non-numeric id parses as 0, which selects the argument path below.
		try {
			id=Integer.parseInt(userMemberID);
		} catch (Exception e) {
			id=0;
		}
		
	// Only a positive id triggers a network fetch. Otherwise member is shown directly, and message
	// 1001 reads it, so the arguments must carry a company.
	if(id>0)
	{
		upData();
	}
	else {
		myData=member;
		handler.sendEmptyMessage(1001);
		}
	}
	
	/**
	 * 加载数据,从网络端
	 */
	private void upData() {
		view_loading.loading();
		api.getCompanyDetail(userMemberID, new RequestListener() {
			public void onIOException(IOException e) {
				L.e("未知错误:" + e.getMessage());
				handler.sendEmptyMessage(1003);
			}

			public void onError(TixaException e) {
				L.e("未知错误:" + e.getMessage() + " " + e.getStatusCode());
				handler.sendEmptyMessage(1003);
			}

			public void onComplete(String response) {
				try {
					String result = response.trim();
					JSONObject object = null;
					JSONObject data = null;

					// Replies that StrUtil identifies as HTTP errors count as failures.
					if (StrUtil.isHttpException(result)) {
						handler.sendEmptyMessage(1003);
					} else {
						object = new JSONObject(result);
						// The server sends the string "none" in place of the object when there is
						// no record.
						if (object.optString("memberEnter").equals("none")) {
							handler.sendEmptyMessage(1002);
						} else {
							data = object.optJSONObject("memberEnter");
							myData = new EnterMember(data);
							handler.sendEmptyMessage(1001);
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
					handler.sendEmptyMessage(1003);
				}
			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Skips replies that arrive after onDestroy so they do not touch released views.
			if (isDestroy) {
				return;
			}
			switch (msg.what) {
			case 1001:
				view_loading.close();
				// The goods list must be non-null, because its size decides whether the product
				// strip is shown.
				goodsList=myData.getGoodsList();
				FileUtil.setImage(companyImg, StrUtil.formatUrlHasHttp(myData.getLogo()),new AsyncImageLoader(), R.drawable.tixa);
				companyName.setText(myData.getName());
				brandType.setText(StrUtil.SplitCommaStr(myData.getGoodsCataCode(), 1));
				runScope.setText(myData.getRunScope());
				companyBrief.setText(myData.getDes());
				linkman.setText(myData.getLinkMan());
				position.setText(myData.getMobile());
				telphone.setText(myData.getTelphone());
				email.setText(myData.getEmail());
				officialWeb.setText(myData.getOfficialWeb());
				address.setText(myData.getAddress());
				if (goodsList.size() > 0) {
					for (int i = 0; i < goodsList.size(); i++) {
						ImageView imageView = new ImageView(context);
						// Each thumbnail is 120 by 80 dp. For example, at density 2 that becomes
						// 240 by 160 px. The margins are raw pixels and are not scaled.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(120*scale), (int)(80*scale));
						params.setMargins(10,0,10,0);
						imageView.setImageResource(R.drawable.default_ad);
						imageView.setLayoutParams(params);
						// Only the first entry of each good's comma-separated image field is
						// loaded.
						FileUtil.setImage(imageView,StrUtil.formatUrlHasHttp(StrUtil.SplitCommaStr(goodsList.get(i).getGoodsImg(), 0)), new AsyncImageLoader(), R.drawable.logo);
						picGroup.addView(imageView);
					}
				} else {
					// With no goods, the strip, its heading and its divider line are all hidden.
					pic_skim.setVisibility(View.GONE);
					product.setVisibility(View.GONE);
					product_line.setVisibility(View.GONE);
				}
				break;
			case 1002:
				view_loading.showNodataView();
				break;
			case 1003:
				view_loading.noNetWork(new View.OnClickListener() {
					public void onClick(View v) {
						// Retry calls upData again, which shows the loading view before the new
						// request.
						upData();
					}
				});
				break;
			}
		};
	};
}
