/*
 * Shows the first page of goods for the category code in the cataCode argument and opens a goods
 * detail on tap. onCreateView wires the adapter to myData and calls getData, which asks for page 1
 * with rowNum goods. The listener turns goodsList into Goods and posts 1001, 1002 or 1003 to the
 * handler, which ignores every message once onDestroy has set isDestroy. A tap passes the chosen
 * Goods to SellInfoActivity with isMyself set to false.
 */
package com.valleren.industry316.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.adapter.ProductCommonAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表: the goods of the category in "cataCode"; a row opens SellInfoActivity.
 */
public class ProductListActivity extends Fragment implements AdapterView.OnItemClickListener {
	private View mView;
	private LoadView loadView;
	private ProductCommonAdapter adapter;
	private ArrayList<Object> myData = new ArrayList<Object>();
	private HttpApi api;
	private String cataCode;
	/**
	 * Used both as the page size of the request and as the adapter's row limit, so both work with
	 * 20 rows.
	 */
	private int rowNum = 20;
	private boolean isDestroy;

	// 1001 the goods, 1002 none, 1003 a failure with a tap-to-retry
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// An answer can arrive after the fragment is destroyed; the message is then dropped
			// instead of touching its views.
			if (isDestroy) {
				return;
			}
			switch (msg.what) {
			case 1001:
				myData.addAll((ArrayList<Object>) msg.obj);
				adapter.notifyDataSetChanged();
				loadView.close();
				break;
			case 1002:
				loadView.showNodataView();
				break;
			case 1003:
				loadView.noNetWork(new View.OnClickListener() {
					public void onClick(View v) {
						loadView.loading();
						getData();
					}
				});
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.product_list, container, false);
		cataCode = getArguments().getString("cataCode");
		IndustryApplication application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		new TopBarUtil(false, 1, (TopBar) mView.findViewById(R.id.topbar), "产品列表", getFragmentManager(),
				getActivity(), application.getTemplateId(), false, 1).showConfig();
		loadView = (LoadView) mView.findViewById(R.id.loadView);
		ListView listView = (ListView) mView.findViewById(R.id.list);
		// The adapter shares myData, so rows the handler adds show up after notifyDataSetChanged.
		adapter = new ProductCommonAdapter(getActivity(), myData, 1, rowNum);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getData();
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/** The first rowNum goods of the category. */
	private void getData() {
		// Only page 1 is asked for, so goods past the first rowNum in a category are not shown by
		// this screen.
		api.getGoodsList(cataCode, 1, rowNum, new RequestListener() {
			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(1003);
			}

			@Override
			public void onError(TixaException e) {
				handler.sendEmptyMessage(1003);
			}

			@Override
			public void onComplete(String content) {
				try {
					JSONArray array = new JSONObject(content).getJSONArray("goodsList");
					ArrayList<Object> list = new ArrayList<Object>();
					for (int i = 0; i < array.length(); i++) {
						list.add(new Goods(array.getJSONObject(i)));
					}
					// An empty goodsList posts 1002, so the no-data view replaces the loader.
					handler.obtainMessage(list.size() > 0 ? 1001 : 1002, list).sendToTarget();
				} catch (JSONException e) {
					// A missing goodsList key or malformed JSON is handled like a network failure
					// and offers the retry.
					handler.sendEmptyMessage(1003);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), SellInfoActivity.class);
		// The position indexes myData, which holds only Goods; putExtra takes it only as a
		// Serializable or Parcelable object.
		intent.putExtra("good", (Goods) myData.get(position));
		intent.putExtra("isMyself", false);
		startActivity(intent);
	}
}
