/*
 * Screen listing items returned by the api.yaoyao request, with tapping an item opening
 * SellInfoActivity for it. onCreate runs initData, which reads the intent, app ID, HTTP client and
 * page config, and then initView, which builds the top bar, binds the adapter to myData and starts
 * the first request. The request callback parses the reply and reports only through handler codes:
 * 1001 with a goods list, 1002 for no results, and 1003 for any failure. The handler updates the
 * list or the loading view, and the 1003 case offers a retry that repeats the request.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.adapter.SellInfoAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.model.IndexData;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Title: SharkListActivity.java
 * @Description: 摇一摇
 */

public class SharkListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private IndustryApplication application;
	private HttpApi api;
	private Activity context;
	private ListView listView;
	private SellInfoAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so the handler refills it in place instead of
	 * replacing it.
	 */
	private ArrayList<Goods> myData;
	private LoadView view_loading;
	private IndexData indexData;
	private boolean isDestroy;
	private TopBar topbar;
	private String modularName;
	private PageConfig config;
	private String appID;
	private TopBarUtil util;
	/**
	 * Not assigned in this class, so TopBarUtil receives its default false.
	 */
	private boolean isNav;




	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shakelistlayout);
		// initData must come first because initView reads config, application and api.
		initData();
		initView();
	}

	private void initData() {
		modularName = getIntent().getStringExtra("modularName");
		context = this;
		myData = new ArrayList<Goods>();
		application = IndustryApplication.getInstance();
		appID = application.getAppID();
		api = new HttpApi(appID);
		PageConfigParser cp = new PageConfigParser(context,
				"layout/DemandLayout.xml");
		// Parsed here because initView takes the back item and bar type from its navigation
		// section.
		config = cp.parser();

	}

	private void initView() {
		topbar = (TopBar) findViewById(R.id.topbar);
		if(StrUtil.isEmpty(modularName)){
			modularName = "摇一摇";
		}
		int backItem = config.getNavi().getBackItem();
		int type = config.getNavi().getType();
		util = new TopBarUtil(isNav, backItem, topbar, modularName, null, context, application.getTemplateId(), false,type);
		util.showConfig();

		view_loading = (LoadView) findViewById(R.id.loadView);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new SellInfoAdapter(context, myData,20);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		getData();
	}




	private void getData() {

		api.yaoyao(new RequestListener() {

			@Override
			public void onIOException(IOException e) {
				L.e("未知错误:" + e.getMessage());
				handler.sendEmptyMessage(1003);	//无网络
			}

			@Override
			public void onError(TixaException e) {
				L.e("未知错误:" + e.getMessage()+" "+e.getStatusCode());
				handler.sendEmptyMessage(1003);	//无网络
			}

			@Override
			public void onComplete(String response) {
				ArrayList<Goods> list = new ArrayList<Goods>();
				try {
					// A reply flagged as an HTTP error is reported as 1003 without parsing.
					if (StrUtil.isHttpException(response)){
						handler.sendEmptyMessage(1003);	//无网络
					}else {
					JSONObject json = new JSONObject(response);
					// A "yaoList" value of "none" means no results; if the key is missing or not
					// an array, optJSONArray returns null, content.length() throws, and the catch
					// reports 1003.
					String yaoList = json.has("yaoList") ? json.optString("yaoList")
							: "";
					if (yaoList.equals("none")) {
						handler.sendEmptyMessage(1002);	//空
					} else {
						JSONArray content = json.optJSONArray("yaoList");
						for (int i = 0; i < content.length(); i++) {
							JSONObject object = content.optJSONObject(i);
							list.add(new Goods(object));
						}
						// The parsed list is passed in msg.obj so the adapter's data is changed on
						// the handler's thread.
						Message msg = new Message();
						msg.obj = list;
						msg.what = 1001;
						handler.sendMessage(msg);


					}


				}
				}catch (Exception e) {
					L.e(e.toString());
					handler.sendEmptyMessage(1003);	//无网络
				}
			}
		});
	}




	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				view_loading.close();
				// Clearing first makes a retried request replace the old rows instead of appending
				// to them.
				myData.clear();
				myData.addAll((ArrayList<Goods>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 1002:
				view_loading.showNodataView();
				break;
			case 1003:
					// The retry click shows the loading state again and reissues the same request,
					// whose result comes back through this handler.
					view_loading.noNetWork(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							view_loading.loading();
							getData();
						}
					});
				break;

			default:
				break;
			}
		};
	};





	

	@Override
	public void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Subtracting the header count turns the list position into an index into myData.
		position = position - listView.getHeaderViewsCount();
		Goods good = myData.get(position);
		Intent intent = new Intent(context, SellInfoActivity.class);
		// The Goods object travels as an intent extra, so it must be Serializable or Parcelable.
		intent.putExtra("good", good);
		intent.putExtra("isMyself", false);
		context.startActivity(intent);
	}

}
