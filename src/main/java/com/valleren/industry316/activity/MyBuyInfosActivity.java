/*
 * Lists the member's buy infos through MemberListFragment. HttpApi.getMyBuyInfos fetches them
 * under the "buyInfos" key, each JSON row becomes a BuyInfo, and a ProductCommonAdapter shows
 * them.
 */
package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.ProductCommonAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.BuyInfo;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 求购管理: the member's buy infos. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MyBuyInfosActivity extends MemberListFragment {
	public MyBuyInfosActivity() {
		super("buyInfos");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMyBuyInfos(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new BuyInfo(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		// ALL is the row limit given to the adapter, so every fetched buy info is shown.
		return new ProductCommonAdapter(context, list, 0, ALL);
	}
}
