/*
 * Base for the member-centre lists. A subclass gives the JSON key of its rows and supplies the
 * request, the row model and the adapter. onCreateView builds the top bar from
 * layout/UserLayout.xml and the arguments, hands the shared myData list to the subclass adapter
 * and starts getData. The listener turns every element under key into a row and posts 1001 with
 * the rows, 1002 when there are none, or 1003 on any failure. The handler replaces myData and
 * calls loaded after 1001 or 1002. After a failure it only offers a tap to retry.
 */
package com.valleren.industry316.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the member centre: the logged-in member's rows under the key that the server
 * answers, shown in the page's adapter. Opened by UserActivity.startFragment with modularName and
 * isNav.
 */
@SuppressWarnings("rawtypes")
public abstract class MemberListFragment extends Fragment {
	/** The adapters show every row when their rowNum is never reached. */
	protected static final int ALL = Integer.MAX_VALUE;
	protected FragmentActivity context;
	private String key;
	private ArrayList<Object> myData = new ArrayList<Object>();
	private BaseAdapter adapter;
	private LoadView view_loading;
	private HttpApi api;

	/**
	 * The key is fixed per subclass, e.g. "orders", and is the array read from every response.
	 */
	protected MemberListFragment(String key) {
		this.key = key;
	}

	/** Asks the server for the member's rows. */
	protected abstract void request(HttpApi api, String memberID, RequestListener listener);

	/** The model of one row. */
	protected abstract Object row(JSONObject json);

	protected abstract BaseAdapter adapter(ArrayList list);

	/** Runs on the main thread once the server has answered the rows. */
	protected void loaded() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.listview, null);
		IndustryApplication application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		PageConfig config = new PageConfigParser(context, "layout/UserLayout.xml").parser();
		new TopBarUtil(getArguments().getBoolean("isNav"), config.getNavi().getBackItem(), (TopBar) view.findViewById(R.id.topbar),
				getArguments().getString("modularName"), getFragmentManager(), context, application.getTemplateId(), false,
				config.getNavi().getType()).showConfig();
		view_loading = (LoadView) view.findViewById(R.id.loadView);
		// The adapter holds myData itself, and the handler refills that same list in place, so
		// both keep showing the same rows.
		adapter = adapter(myData);
		((ListView) view.findViewById(R.id.listview)).setAdapter(adapter);
		getData();
		return view;
	}

	private void getData() {
		request(api, IndustryApplication.getInstance().getMemberID() + "", new RequestListener() {
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(1003);
			}

			public void onError(TixaException e) {
				handler.sendEmptyMessage(1003);
			}

			public void onComplete(String response) {
				ArrayList<Object> list = new ArrayList<Object>();
				try {
					// Any exception, such as a missing key or a row constructor throwing, turns
					// the whole answer into 1003 rather than showing some rows.
					JSONArray content = new JSONObject(response).getJSONArray(key);
					for (int i = 0; i < content.length(); i++) {
						list.add(row(content.getJSONObject(i)));
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1003);
					return;
				}
				// An empty array posts 1002, so the no-data view shows instead of an empty list.
				handler.sendMessage(handler.obtainMessage(list.isEmpty() ? 1002 : 1001, list));
			}
		});
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				view_loading.close();
				// Clearing before adding makes a reload replace the rows instead of appending to
				// them.
				myData.clear();
				myData.addAll((ArrayList<Object>) msg.obj);
				adapter.notifyDataSetChanged();
				loaded();
				break;
			case 1002:
				view_loading.showNodataView();
				loaded();
				break;
			case 1003:
				view_loading.noNetWork(new View.OnClickListener() {
					public void onClick(View v) {
						view_loading.loading();
						getData();
					}
				});
				break;
			}
		}
	};
}
