/*
 * Shows the third-level product categories under one category code as a list, with a horizontal
 * strip of goods thumbnails above it. When the view is created, a background thread reads the
 * cached category and goods lists for this app and category and posts them to the handler as
 * message 1006. If the cached category list is empty, a network request runs instead. Its callback
 * parses the JSON and posts 1001 (data), 1002 (no child categories) or 1003 (failure), which the
 * handler applies on the main thread. Network results replace the shown rows and are written back
 * to the same cache files.
 */
package com.valleren.industry316.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.adapter.ThirdCataAdapter;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.model.GoodsCata;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.CommonUtil;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.MyNoScrollListView;
import com.valleren.industry316.widget.PullScrollView;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品三级分类列表页面
 * 
 */
public class ProductThirdCataListActivity extends Fragment implements
		AdapterView.OnItemClickListener, PullScrollView.OnPullListener {

	// 顶部导航条及布局
	private LoadView loadView;
	private TopBar topBar;
	private PullScrollView pullScrollView;
	private HorizontalScrollView images;
	private MyNoScrollListView listView;
	// 配置参数
	private PageConfig config;
	/**
	 * Page size sent with every category request, together with page number 1.
	 */
	private int rowNum = 20;
	/**
	 * Passed unchanged as the fourth argument of every category request.
	 */
	private int DIRECT_LATEST = -1;
	private int firstID = 0;
	private int lastID = 0;
	// 核心类
	private IndustryApplication application;// 全局变量
	private HttpApi api;
	private AsyncImageLoader loader;
	// 数据区
	private ArrayList<GoodsCata> cataList;// 分类

	// 分类adapter
	private ThirdCataAdapter cataAdapter;
	/**
	 * Cache file names live under CACHE_DIR/appID/cataCode/, so each category keeps its own pair
	 * of files.
	 */
	private static final String THIRD_CATA_LIST = "sell_third_cata_list.tx";
	private static final String THIRD_GOODS_LIST = "sell_third_goods_list.tx";

	// 其它常量
	private final int type = 1;
	/**
	 * Set in onDestroy and checked first in the handler, so a cache read or network callback that
	 * finishes late does not touch views of a destroyed fragment.
	 */
	private boolean isDestroy;
	// appID
	private String appID;
	// 分类号
	private String cataCode;
	/**
	 * Inflated apart from mView and handed to pullScrollView as its body, so the thumbnail strip
	 * and the list scroll inside the pull-to-refresh container.
	 */
	private LinearLayout contentLayout;
	private View mView;
	private FragmentActivity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.product_third_list , null);
		contentLayout = (LinearLayout) inflater.inflate(R.layout.product_third_list_content, null);
		// Order matters: initData parses config, which initTopBar reads, and getFromLocal must
		// come after initView because its result fills the adapter and views created there.
		initData();
		initView();
		initTopBar();
		getFromLocal();
		return mView;
	}

	private void initData() {
		// The fragment must be created with arguments, including cataCode, because getArguments is
		// dereferenced directly.
		Bundle bundle = getArguments();
		appID = bundle.getString("appID");
		cataCode = bundle.getString("cataCode");
		application = IndustryApplication.getInstance();
		// From here on, the API client and every cache path use the application's appID.
		appID = application.getAppID();
		api = new HttpApi(appID);
		// The parsed page config supplies the back icon and navigation type used by initTopBar.
		config = new PageConfigParser(mContext, "layout/SortLayout.xml").parser();
		loader = new AsyncImageLoader(mContext);

	}

	private void initView() {
		loadView = (LoadView) mView.findViewById(R.id.loadView);
		images = (HorizontalScrollView) contentLayout.findViewById(R.id.images);
		listView = (MyNoScrollListView) contentLayout.findViewById(R.id.list);
		cataList = new ArrayList<GoodsCata>();
		cataAdapter = new ThirdCataAdapter(mContext, cataList);
		listView.setOnItemClickListener(this);
		listView.setAdapter(cataAdapter);
		pullScrollView = (PullScrollView) mView.findViewById(R.id.scroll);
		pullScrollView.addBodyView(contentLayout);
		// Only the header pull-to-refresh is used, so the footer is hidden.
		pullScrollView.setfooterViewGone();
		pullScrollView.setOnPullListener(this);
	}

	private void initTopBar() {
		topBar = (TopBar) mView.findViewById(R.id.topbar);
		int backRes = config.getNavi().getBackItem();
		int type = config.getNavi().getType();
		TopBarUtil util = new TopBarUtil(false, backRes, topBar, "产品分类",
				getFragmentManager(),mContext, application.getTemplateId(),
				true, type);
		util.showConfig();
	}

	/**
	 * 读取本地缓存
	 */
	private void getFromLocal() {
		// The disk reads run off the main thread. Their result goes through the handler so that
		// adapter and view changes happen on the main thread. Either list may be null when nothing
		// was cached.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<GoodsCata> list = getCataListFromLocal(THIRD_CATA_LIST);
				ArrayList<Goods> goodsList = getGoodsListFromLocal(THIRD_GOODS_LIST);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("cataList", list);
				bundle.putSerializable("goodsList", goodsList);
				msg.setData(bundle);
				// 1006 marks a cache result, so the handler can tell it from the network result
				// 1001.
				msg.what = 1006;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 处理网络及本地缓存的加载结果
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// Drops every message once the fragment is destroyed.
			if (isDestroy) {
				return;
			}

			switch (msg.what) {

			case 1001:
				update(msg);
				break;
			case 1006:
				updateFromLocal(msg);
				break;
			case 1002:
				// Both failure cases end the header refresh so that a pull-triggered spinner
				// stops.
				pullScrollView.onHeaderRefreshComplete(new Date().toLocaleString());
				loadView.noDataShowPromept("暂时没有数据", null, null);
				break;
			case 1003:
				pullScrollView.onHeaderRefreshComplete(new Date().toLocaleString());
				// The retry button shows the loading state again and repeats the network request.
				loadView.noNetWork(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadView.loading();
						getData();
					}
				});
				break;
			default:
				break;

			}

		};
	};

	private void getData() {
		if (cataList != null && cataList.size() > 0) {
			firstID = (int) cataList.get(0).getId();
			lastID = (int) cataList.get(cataList.size() - 1).getId();
		}
		firstID=0;
		// Always asks for page 1 of rowNum rows, so each refresh reloads the first page instead of
		// appending.
		api.getThirdGoodsCata(cataCode, 1, rowNum, DIRECT_LATEST, firstID, new RequestListener() {

					@Override
					public void onIOException(IOException e) {
						L.e("未知错误:" + e.getMessage());
						handler.sendEmptyMessage(1003);
					}

					@Override
					public void onError(TixaException e) {
						L.e("未知错误:" + e.getMessage() + " "
								+ e.getStatusCode());
						handler.sendEmptyMessage(1003);
					}

					@Override
					public void onComplete(String content) {
						// A response that StrUtil flags as an HTTP error is handled like an I/O
						// failure.
						if (StrUtil.isHttpException(content)) {
							handler.sendEmptyMessage(1003);
						} else {
							try {
								JSONObject json = new JSONObject(content);
								ArrayList<GoodsCata> cataList = new ArrayList<GoodsCata>();
								ArrayList<Goods> goodsList = new ArrayList<Goods>();
								// The server sends the string "none" instead of an array when
								// there are no child categories. That shows the empty prompt. An
								// absent key gives "" from optString and falls through.
								if (json.optString("goodsCataChildList").equals("none")) {
									handler.sendEmptyMessage(1002);
									return;
								}
								JSONArray cataArray = json.optJSONArray("goodsCataChildList");
								for (int i = 0; i < cataArray.length(); i++) {
									JSONObject cataJson = cataArray.optJSONObject(i);
									GoodsCata cata = new GoodsCata(cataJson);
									cataList.add(cata);
								}
								// The goods list is optional. If it is absent or not an array, an
								// empty list is sent, and update then clears the thumbnail strip.
								if(json.has("goodsList")){
									JSONArray goodsArray = json.optJSONArray("goodsList");
									if (goodsArray != null) {
										for (int i = 0; i < goodsArray.length(); i++) {
											JSONObject goodsJson = goodsArray.optJSONObject(i);
											Goods goods = new Goods(goodsJson);
											goodsList.add(goods);
										}
									}
								}
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putSerializable("cataList", cataList);
								bundle.putSerializable("goodsList", goodsList);
								msg.setData(bundle);
								msg.what = 1001;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(1003);
							}
						}
					}
				});

	}

	/**
	 * Runs on the main thread for message 1001.
	 */
	private void update(Message msg) {
		Bundle bundle = msg.getData();
		@SuppressWarnings("unchecked")
		ArrayList<GoodsCata> list = (ArrayList<GoodsCata>) bundle
				.getSerializable("cataList");
		@SuppressWarnings("unchecked")
		ArrayList<Goods> goodsList = (ArrayList<Goods>) bundle.getSerializable("goodsList");
		// Each network result replaces the rows shown and is written back to the per-category
		// cache, so the next launch shows it without a request.
		if (list != null) {
			// The list is cleared before the new rows are added, so a pull refresh replaces the
			// rows instead of duplicating them.
			cataList.clear();
			cataList.addAll(list);
			cataAdapter.notifyDataSetChanged();
			saveCataList2Local(list, THIRD_CATA_LIST);
		}
		if (goodsList != null) {
			showImage(goodsList);
			saveGoodsList2Local(goodsList, THIRD_GOODS_LIST);
		}
		// Stops the refresh header and hides the loading overlay, whether the update came from a
		// pull or from the initial fallback request.
		pullScrollView.onHeaderRefreshComplete(new Date().toLocaleString());
		loadView.close();
	}

	/**
	 * Handles the cache result from getFromLocal.
	 */
	private void updateFromLocal(Message msg) {
		Bundle bundle = msg.getData();
		@SuppressWarnings("unchecked")
		ArrayList<GoodsCata> list = (ArrayList<GoodsCata>) bundle
				.getSerializable("cataList");
		@SuppressWarnings("unchecked")
		ArrayList<Goods> goodsList = (ArrayList<Goods>) bundle.getSerializable("goodsList");
		// With no cached categories, any cached goods are ignored and the network request starts,
		// with the loading overlay shown until a handler message closes it or shows an error.
		if (list == null || list.size() == 0) {
			getData();
			loadView.loading();
			return;
		}
		// cataList is still empty on this first load, so appending fills it with exactly the
		// cached rows.
		cataList.addAll(list);
		cataAdapter.notifyDataSetChanged();
		if (goodsList != null) {
			showImage(goodsList);
		}
		loadView.close();
	}

	/**
	 * Builds a new centred row of square thumbnails on each call and swaps it into the scroll
	 * view. For example, three goods that all have thumbnails give a row of 120+20+120+20+120 =
	 * 400 dp, because only the last image has no right margin.
	 */
	private void showImage(ArrayList<Goods> goodsList) {
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setLayoutParams(layoutParams);
		for (int i = 0; i < goodsList.size(); i++) {
			Goods goods = goodsList.get(i);
			String url ;
			// Search type 0 stores a path relative to Constants.SHOP. Other types store a full
			// URL.
			if (goods.getSearchType() == 0) {
				url = Constants.SHOP + goods.getGoodsThumb();
			} else {
				url = goods.getGoodsThumb();
			}
			// Goods with no thumbnail URL get no image and no click target.
			if (StrUtil.isEmpty(url))
				continue;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 120),
					CommonUtil.dip2px(mContext, 120));
			if (i == goodsList.size() - 1) {
				lp.setMargins(0, 0, 0, 0);
			} else {
				lp.setMargins(0, 0, CommonUtil.dip2px(mContext, 20), 0);
			}
			ImageView image = new ImageView(mContext);
			image.setLayoutParams(lp);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			FileUtil.setImage(image, url, loader, R.drawable.tixa);
			image.setOnClickListener(new OnImageClickListener(goods));
			layout.addView(image);
		}
		// The old row is removed first because a HorizontalScrollView holds a single child.
		images.removeAllViews();
		images.addView(layout);
	}

	/**
	 * Holds the goods for one thumbnail and opens the screen that matches its search type.
	 */
	class OnImageClickListener implements View.OnClickListener {

		private Goods goods;

		public OnImageClickListener(Goods goods) {
			this.goods = goods;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle;
			// Type 1 opens the detail fragment with the id and goods. Type 2 opens it with only
			// the search URL, and does nothing when that URL is empty. Any other type starts
			// SellInfoActivity.
			if (goods.getSearchType() == 1) {
				bundle =  new Bundle();
				bundle.putString("id", goods.getId() + "");
				bundle.putSerializable("goods", goods);
				Fragment suFragment = new SupplySamuluDetailFragment();
				suFragment.setArguments(bundle);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				// Added to the shared fragment container and pushed on the back stack, so Back
				// returns to this category page.
				transaction.add(R.id.fragment, suFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			} else if (goods.getSearchType() == 2) {
				String searchUrl = goods.getSearchUrl();
				if (StrUtil.isNotEmpty(searchUrl)) {
					bundle = new Bundle();
					bundle.putString("searchUrl", searchUrl);
					Fragment suFragment = new SupplySamuluDetailFragment();
					suFragment.setArguments(bundle);
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.add(R.id.fragment, suFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			} else {
				Intent intent = new Intent(mContext, SellInfoActivity.class);
				intent.putExtra("good", goods);
				intent.putExtra("isMyself", false);
				startActivity(intent);
			}
		}

	}

	/**
	 * Write failures are only logged. The screen still shows the network data, but the next launch
	 * finds no cache and requests again.
	 */
	private void saveCataList2Local(ArrayList<GoodsCata> cataList,
			String fileName) {
		try {
			FileUtil.saveFile(Constants.CACHE_DIR + appID + "/" + cataCode
					+ "/", fileName, cataList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveGoodsList2Local(ArrayList<Goods> goods, String fileName) {
		try {
			FileUtil.saveFile(Constants.CACHE_DIR + appID + "/" + cataCode + "/", fileName, goods);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unchecked cast of whatever FileUtil returns for this category's path. updateFromLocal treats
	 * null as no cache.
	 */
	private ArrayList<GoodsCata> getCataListFromLocal(String fileName) {
		return (ArrayList<GoodsCata>) FileUtil.getFile(Constants.CACHE_DIR
				+ appID + "/" + cataCode + "/" + fileName);
	}

	private ArrayList<Goods> getGoodsListFromLocal(String fileName) {
		return (ArrayList<Goods>) FileUtil.getFile(Constants.CACHE_DIR
				+ appID + "/" + cataCode + "/" + fileName);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View contentView,
			int position, long id) {
		// Subtracts header rows so the list position indexes cataList directly.
		int poi = position - listView.getHeaderViewsCount();
		GoodsCata cata = cataList.get(poi);
		Bundle bundle = new Bundle();
		// The child category's appID and code become the arguments that the product list fragment
		// reads.
		bundle.putString("appID", cata.getAppID() + "");
		bundle.putString("cataCode", cata.getCataCode());
		FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
		ProductListActivity productListActivity = new ProductListActivity();
		productListActivity.setArguments(bundle);
		transaction.add(R.id.fragment, productListActivity);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void refresh() {
		getData();
	}

	@Override
	public void loadMore() {
	}

}
