/*
 * Shows a paged list of comments for one item, loaded through HttpApi and cached on the
 * application object so the list survives the view being rebuilt. The request listeners never
 * touch views. They post codes 1001 to 1004 to the handler, which updates myData, the adapter's
 * visible count, the "see more" footer and the loading view. The first page is fetched when
 * nothing is cached, on pull-to-refresh, and after a comment-sent broadcast. Older pages come from
 * the footer, anchored on the id of the last held comment. The adapter count can be lower than
 * myData's size, so footer taps first reveal rows already held and only request more once every
 * row is shown.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.adapter.CommentAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.config.IntentConstants;
import com.valleren.industry316.model.BuySellComment;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.T;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.PushListView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
public class CommentListFragment extends Fragment {
	private View view;
	private Activity context;
	private TextView loadView;
	private LinearLayout loadingLayout;
	private HttpApi api;
	private PushListView listView;
	private CommentAdapter adapter;
	private ArrayList<BuySellComment> myData;
	private TextView comment;
	private boolean isHttpRunning = false;
	/**
	 * isDestroy is set in onDestroy, and the handler then drops every message, so late network
	 * replies never reach released views.
	 */
	private boolean isDestroy = false,isLogin;
	private LoadView view_loading;
	private IndustryApplication application;
	/**
	 * Page size sent with each request, and also the step by which a footer tap reveals held rows.
	 */
	private int rowNum = 20;
	private ProgressBar seeMore_progressBar;
	private TopBar topbar;
	private TopBarUtil util;
	private PageConfig config;
	private int pageStyle,pageStatus,naviStyle,navi, type;
	private String memberID;
	private String appID, itemID, itemMemberID;
	private TextView dialogText;
	private SuccessReceiver receiver;
	/**
	 * Codes: 1001 is a first page with rows, 1002 is a first page with none, 1003 is a failed
	 * request or bad JSON, and 1004 is an older page, possibly empty.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isDestroy) {
				return;
			}
			// The cast runs for every code, but 1002 and 1003 come from sendEmptyMessage, so list
			// is null for them.
			ArrayList<BuySellComment> list = (ArrayList<BuySellComment>) msg.obj;
			switch (msg.what) {
			case 1001:
				isHttpRunning = false;
				view_loading.close();
				if (list != null && list.size() > 0) {
					// A non-empty first page replaces myData instead of merging with it, and
					// becomes the cached list.
					myData = list;
					application.setComment(list);
				}
				// A full page suggests more exist. For example, 20 rows with rowNum 20 adds or
				// restores the footer, while 12 rows removes it.
				if (myData.size() >= rowNum) {
					if (loadingLayout == null) {
						initFooter();
						listView.addFooterView(loadingLayout);
					} else {
						loadView.setText("查看更多");
						loadView.setVisibility(View.VISIBLE);
					}
				} else {
					if (loadingLayout != null) {
						listView.removeFooterView(loadingLayout);
						loadingLayout = null;
					}
				}
				// Shows at most one page even if myData holds more, for example 20 of 45 rows.
				adapter.setCount(myData.size() > rowNum ? rowNum : myData.size());
				adapter.setData(myData);
				adapter.notifyDataSetChanged();
				if (msg.arg1 == 1) {
					listView.onRefreshComplete(true, 0);
				} else {
					listView.onRefreshComplete(false, myData.size());
				}
				break;
			case 1002:
				// The cache gets whatever myData already holds, so earlier rows stay visible, and
				// the empty prompt appears only when nothing is held.
				application.setComment(myData);
				listView.onRefreshComplete();
				if (myData == null || myData.size() == 0) {
					view_loading.noDataShowPromept("没有评论，你就是楼主哦", null, new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
				break;
			case 1003:
				// Resets the footer from its loading state. The full retry screen appears only
				// when there is nothing to show; otherwise a toast leaves the list in place.
				isHttpRunning = false;
				if (loadingLayout != null) {
					seeMore_progressBar.setVisibility(View.GONE);
					loadView.setText("查看更多");
				}
				if (myData == null || myData.size() == 0) {
					view_loading.noNetWork(new View.OnClickListener() {
						public void onClick(View v) {
							view_loading.loading();
							getData();
						}
					});
				} else {
					T.shortT(context, getResources().getString(R.string.nonetwork));
				}
				break;
			case 1004:
				isHttpRunning = false;
				view_loading.close();
				// Older rows are appended to myData, and the adapter is told to show all of them.
				if (list != null && list.size() > 0) {
					if (myData == null) {
						myData = new ArrayList<BuySellComment>();
					}
					myData.addAll(list);
					application.setComment(myData);
				} 
				seeMore_progressBar.setVisibility(View.GONE);
				adapter.setCount(myData.size());
				adapter.notifyDataSetChanged();
				// An empty older page hides the label because no further history is available; a
				// non-empty page restores the label from "加载中..".
				if (list != null && list.size() == 0) {
					loadView.setVisibility(View.GONE);
				} else if (list != null && list.size() >= 0) {
					loadView.setText("查看更多");
				}
				break;
			}
		};
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData must run before initView, because initView reads application, context, type and
		// the item ids that initData sets.
		view = inflater.inflate(R.layout.comment_list_1, null);
		initData();
		initView();
		return view;
	}

	public void onDestroyView() {
		// onCreateView registers the receiver again when the view comes back from the back stack.
		unregisterIntentReceivers();
		super.onDestroyView();
	}

	public void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}

	/**
	 * 初始化方法
	 */
	private void initView() {
		listView = (PushListView) view.findViewById(R.id.list);
		view_loading = (LoadView) view.findViewById(R.id.loadView);
		comment = (TextView) view.findViewById(R.id.comment);
		// When logged in, the button opens CreateComment with the item ids. Otherwise it opens the
		// login screen, whose success broadcast sets isLogin through SuccessReceiver.
		comment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isLogin) {
					Intent intent = new Intent();
					intent.setClass(context, CreateComment.class);
					intent.putExtra("itemID", itemID);
					intent.putExtra("itemMemberID", itemMemberID);
					intent.putExtra("type", type);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("type", type);
					context.startActivity(intent);
				}
			}
		});
		// A null cache means the list was never loaded. An empty cached list means it was loaded
		// and had no comments, and the two are handled differently below.
		myData = application.getComment();
		if (myData == null) {
			myData = new ArrayList<BuySellComment>();
		}

		adapter = new CommentAdapter(context, myData, rowNum);
		listView.setAdater(adapter, null);
		listView.setonRefreshListener(new PushListView.OnRefreshListener() {
			public void onRefresh() {
				getData();
			}
		});
		initListBottom();
		if (application.getComment() == null) {
			getData();
		} else {
			if (application.getComment().size() == 0) {
				view_loading.noDataShowPromept("没有评论，你就是楼主哦", null, new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			} else {
				view_loading.close();
			}
		}
	}

	private void initListBottom() {
		// Applies the same footer rule as message 1001, but to cached data when the view is
		// rebuilt.
		if (myData.size() >= rowNum) {
			if (loadingLayout == null) {
				initFooter();
				listView.addFooterView(loadingLayout);
			} else {
				loadView.setText("查看更多");
				loadView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initFooter() {
		// The click handler covers three cases. If at least a page is still hidden, it reveals one
		// more page. If everything is shown, it fetches older rows. If a partial page is hidden,
		// it reveals the rest.
		loadingLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.seemorelayout, null);
		seeMore_progressBar = (ProgressBar) loadingLayout.findViewById(R.id.seeMore_progressBar);
		loadView = (TextView) loadingLayout.findViewById(R.id.seeMoreText);
		loadView.setText("查看更多");
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For example, a count of 20 with 45 held rows gives 20 + 20 <= 45, so the count
				// becomes 40.
				if (adapter.getCount() + rowNum <= myData.size()) {
					adapter.setCount(adapter.getCount() + rowNum);
					adapter.notifyDataSetChanged();
				} else {
					if (adapter.getCount() == myData.size()) {
					  // Keeps repeated taps from starting a second request while one is in flight.
					  // Messages 1001, 1003 and 1004 clear the flag.
					  if(!isHttpRunning)
						{
							seeMore_progressBar.setVisibility(View.VISIBLE);
							loadView.setText("加载中..");
							isHttpRunning = true;
							// The request starts on a new thread, and its result comes back
							// through the handler as 1004 or 1003.
							new Thread(new Runnable() {
								public void run() {
									getHistory();
								}
							}).start();
						}
					} else {
						// For example, a count of 40 with 45 held rows shows the final 5.
						adapter.setCount(myData.size());
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void getData() {
		// Fetches the newest rowNum comments. buySellCommentListListener turns the reply into
		// 1001, 1002 or 1003.
		api.getBuysellCommentList(type,itemID, 0, -1, rowNum, buySellCommentListListener);
	}

	private void getHistory() {
		// Reads the last element, so myData must be non-empty. That holds here because the footer
		// only exists once myData has at least rowNum rows.
		api.getBuysellCommentList(type,itemID,
				(int) myData.get(myData.size() - 1).getId(), 1, rowNum, historyListener);
	}
	private void initData() {
		// context is set first because registerIntentReceivers registers on it.
		context = getActivity();
		registerIntentReceivers();
		application = IndustryApplication.getInstance();
		appID = application.getAppID();
		api = new HttpApi(appID);
		memberID = application.getMemberID() + "";
		config = new PageConfigParser(context, "layout/SupplyLayout.xml").parser();
		pageStyle = config.getAd().getType();
		pageStatus = config.getAd().getShow();
		naviStyle = config.getNavi().getBackItem();
		navi = config.getNavi().getType();
		itemMemberID =getArguments().getString("itemMemberID");
		itemID =getArguments().getString("itemID");
		// type defaults to 1 and is forwarded to the server, CreateComment and the login screen.
		type =getArguments().getInt("type", 1);
		isLogin = getArguments().getBoolean("isLogin");
	}

	private RequestListener buySellCommentListListener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {
			handler.sendEmptyMessage(1003);
		}

		@Override
		public void onError(TixaException e) {
			handler.sendEmptyMessage(1003);
		}

		@Override
		public void onComplete(String result) {
			try {
				ArrayList<BuySellComment> list = new ArrayList<BuySellComment>();
				JSONObject object = new JSONObject(result);
				JSONArray array;
				// The first-page list is nested under GoodorBuyInfoListAndCount. A missing
				// wrapper, a missing list or an empty array each give 1002.
				if (object.has("GoodorBuyInfoListAndCount")) {
					JSONObject obj = object.optJSONObject("GoodorBuyInfoListAndCount");
					if( obj.has("buySellCommentList"))//在服务器上没有评论的时候没有buySellCommentList
					{
						L.e("buySellCommentList is Yes");
						array = obj.optJSONArray("buySellCommentList");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obje = array.optJSONObject(i);
							BuySellComment comment = new BuySellComment(obje);
							list.add(comment);
						}
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = list;
						handler.sendMessage(msg);
					} 
					else {
						handler.sendEmptyMessage(1002);
					}
				}
					else
					{
						handler.sendEmptyMessage(1002);
					}
				} else {
					handler.sendEmptyMessage(1002);
				}
			} catch (JSONException e) {
				// Unparseable JSON is reported the same way as a network failure.
				handler.sendEmptyMessage(1003);
				e.printStackTrace();
			}

		}
	};

	private RequestListener historyListener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {
			handler.sendEmptyMessage(1003);
		}

		@Override
		public void onError(TixaException e) {
			handler.sendEmptyMessage(1003);
		}

		@Override
		public void onComplete(String result) {
			try {
				JSONArray array;
				ArrayList<BuySellComment> list = new ArrayList<BuySellComment>();
				JSONObject object = new JSONObject(result);
				// The history list sits at the top level. Every parsed reply sends 1004, with an
				// empty list when nothing came back, so the handler can hide the footer label.
				if (object.has("buySellCommentList")) {
					array = object.optJSONArray("buySellCommentList");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obje = array.optJSONObject(i);
							BuySellComment comment = new BuySellComment(obje);
							list.add(comment);
						}
						Message msg = new Message();
						msg.what = 1004;
						msg.obj = list;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = list;
						msg.what = 1004;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.obj = list;
					msg.what = 1004;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				handler.sendEmptyMessage(1003);
				e.printStackTrace();
			}
		}
	};
	

/**
 * Registered on the host activity from initData and removed in onDestroyView.
 */
private void registerIntentReceivers() {
	receiver = new SuccessReceiver();
	IntentFilter filter = new IntentFilter();
	filter.addAction(IntentConstants.SEND_COMMENT_SUCCESS_ACTION);
	filter.addAction(IntentConstants.MY_LOGIN_SUCCESS_ACTION);
	context.registerReceiver(receiver, filter);
	
}

private void unregisterIntentReceivers() {
	try {
		// Exceptions are swallowed so that unregistering a receiver that is not registered does
		// not crash onDestroyView.
		context.unregisterReceiver(receiver);
	} catch (Exception e) {
	}
}

	class SuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A posted comment reloads the first page and shows the loading view while waiting.
			if(action.equals(IntentConstants.SEND_COMMENT_SUCCESS_ACTION))
			{
				view_loading.loading();
				getData();
			}
			else if(action.equals(IntentConstants.MY_LOGIN_SUCCESS_ACTION))
			{
				int type=intent.getIntExtra("type", 0);
				// Only a login broadcast with type 1 updates login state, and memberID is re-read
				// from the application at that point.
				if(type==1)
				{
					memberID = application.getMemberID() + "";
					isLogin = true;
				}
			}
		}
	}
}
