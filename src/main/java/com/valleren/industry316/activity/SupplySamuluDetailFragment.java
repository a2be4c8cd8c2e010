package com.valleren.industry316.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TopBar;
import com.valleren.industry316.widget.activity.ZoomImagesActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情: the goods in "goods", else the one fetched by "id" or at "searchUrl". Its image opens
 * ZoomImagesActivity over the goods' images, and 评论 opens the goods' CommentListFragment.
 */
public class SupplySamuluDetailFragment extends Fragment {
	private View mView;
	private LoadView loadView;
	private IndustryApplication application;
	private HttpApi api;
	private boolean isDestroy;

	// 1001 the goods, 1002 none, 1003 a failure with a tap-to-retry
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.what) {
			case 1001:
				show((Goods) msg.obj);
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
		mView = inflater.inflate(R.layout.produce_detail, container, false);
		application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		loadView = (LoadView) mView.findViewById(R.id.loadView);
		new TopBarUtil(false, 1, (TopBar) mView.findViewById(R.id.topbar), "产品详情", getFragmentManager(),
				getActivity(), application.getTemplateId(), false, 1).showConfig();
		Goods goods = (Goods) getArguments().getSerializable("goods");
		if (goods != null) {
			show(goods);
		} else {
			getData();
		}
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	private void getData() {
		RequestListener listener = new RequestListener() {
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
				if ("none".equals(content)) {
					handler.sendEmptyMessage(1002);
					return;
				}
				try {
					handler.obtainMessage(1001, new Goods(new JSONObject(content))).sendToTarget();
				} catch (JSONException e) {
					handler.sendEmptyMessage(1003);
				}
			}
		};
		String id = getArguments().getString("id");
		if (StrUtil.isNotEmpty(id)) {
			api.getGoodsDetail(id, listener);
		} else {
			api.getGoodsByUrl(getArguments().getString("searchUrl"), listener);
		}
	}

	private void show(final Goods goods) {
		((TextView) mView.findViewById(R.id.title)).setText(goods.getGoodsName());
		((TextView) mView.findViewById(R.id.price)).setText("￥" + goods.getGoodsPrice());
		((TextView) mView.findViewById(R.id.shopname)).setText(goods.getBusinessName());
		((TextView) mView.findViewById(R.id.textDetail)).setText(goods.getGoodsDescStr());
		// goodsImg lists the images, comma-separated; the thumbnail stands in when it is empty.
		final String images = StrUtil.isEmpty(goods.getGoodsImg()) ? goods.getGoodsThumb() : goods.getGoodsImg();
		ImageView image = (ImageView) mView.findViewById(R.id.imageDetail);
		FileUtil.setImage(image, StrUtil.formatUrlHasHttp(StrUtil.SplitCommaStr(images, 0)), new AsyncImageLoader(),
				R.drawable.tixa);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ZoomImagesActivity.class);
				intent.putExtra("thumbnails", images);
				startActivity(intent);
			}
		});
		mView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// CommentListFragment shows a held cache instead of asking the server, so the
				// comments of the goods seen before are dropped first.
				application.setComment(null);
				Bundle bundle = new Bundle();
				bundle.putString("itemID", goods.getId() + "");
				bundle.putString("itemMemberID", goods.getMemberId() + "");
				bundle.putInt("type", 1);
				bundle.putBoolean("isLogin", application.getMemberUser() != null);
				Fragment fragment = new CommentListFragment();
				fragment.setArguments(bundle);
				getFragmentManager().beginTransaction().add(R.id.fragment, fragment).addToBackStack(null).commit();
			}
		});
		loadView.close();
	}
}
