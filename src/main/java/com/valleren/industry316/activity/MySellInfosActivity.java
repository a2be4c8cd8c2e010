/*
 * Lists the member's goods through MemberListFragment. HttpApi.getMySellInfos fetches them under
 * the "goods" key, each row becomes a Goods, and SellInfoAdapter shows them.
 */
package com.valleren.industry316.activity;

import android.widget.BaseAdapter;

import com.valleren.industry316.adapter.SellInfoAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.util.RequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

/** 供货管理: the member's goods. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MySellInfosActivity extends MemberListFragment {
	public MySellInfosActivity() {
		super("goods");
	}

	protected void request(HttpApi api, String memberID, RequestListener listener) {
		api.getMySellInfos(memberID, listener);
	}

	protected Object row(JSONObject json) {
		return new Goods(json);
	}

	protected BaseAdapter adapter(ArrayList list) {
		// Passing ALL as the row limit means no fetched goods row is cut off.
		return new SellInfoAdapter(context, list, ALL);
	}
}
