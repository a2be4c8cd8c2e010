/*
 * Shows the signed-in member's profile page: name, photo, membership grade and a table of
 * management rows that open other screens. onCreateView fills the members from the application
 * singleton and the fragment arguments, reads the page config, builds the top bar and header, then
 * queues getData to add the rows. Tapping the photo starts a gallery pick or camera shot.
 * ImageReceiver moves that image through crop and upload, where uploadNewPhoto's callbacks report
 * back through the handler. The same receiver rebuilds the page after an enterprise upgrade and
 * updates the new-message mark.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.config.IntentConstants;
import com.valleren.industry316.model.EnterpriseUser;
import com.valleren.industry316.model.MemberUser;
import com.valleren.industry316.model.PageConfig;
import com.valleren.industry316.parser.PageConfigParser;
import com.valleren.industry316.util.AsyncImageLoader;
import com.valleren.industry316.util.CameraUtil;
import com.valleren.industry316.util.FileUtil;
import com.valleren.industry316.util.L;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.T;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LXProgressDialog;
import com.valleren.industry316.widget.LoadView;
import com.valleren.industry316.widget.TabUI.model.BasicItem;
import com.valleren.industry316.widget.TabUI.widget.UITableView;
import com.valleren.industry316.widget.TabUI.widget.UITableView.ClickListener;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends Fragment {
	private View view;
	private CameraUtil camera;
	private ImageView imageDetail;
	private UITableView tableView;
	private FragmentActivity context;
	private ImageReceiver receiver;
	private LXProgressDialog pd;
	private IndustryApplication application;
	private MemberUser memberUser;
	private TextView name;
	private TextView grade;
	private TextView time;
	private TextView member_name;
	private AsyncImageLoader loader;
	private HttpApi api;
	private String appID;
	/**
	 * Member id from the application, sent as a string with each logo upload; 0 until initData
	 * runs.
	 */
	private long memberID = 0;

	private EnterpriseUser user;

	private TopBar topbar;
	private PageConfig config;
	private TopBarUtil util;
	private String titleName;

	private String modularName;
	private String typeID;
	/**
	 * Read from the "isNav" argument and passed to TopBarUtil.
	 */
	private boolean isNav = false;
	// 是否为企业用户
	private boolean isEnterUser = false;
	private FrameLayout logo;
	private LoadView loadView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		view = inflater.inflate(R.layout.user_detail, null);
		// The steps must run in this order: initTopBar needs the config, application and
		// modularName set before it, initView needs the views and memberUser found by initData,
		// and getData needs the tableView that initView looks up.
		registerIntentReceivers();
		initData();
		getPageConfig();
		initTopBar();
		initView();

		// getData is posted to the handler, not called inline, so the rows are added after
		// onCreateView has returned.
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						getData();
					}
				});
			}
		}).start();
		return view;
	}

	/**
	 * Rows are added in a fixed order, and CustomClickListener and ImageReceiver rely on that
	 * order for their indices. Row 0 is the enterprise row, 4 is talent or job seeking depending
	 * on isEnterUser, 6 is messages and 8 is the account row.
	 */
	private void getData() {
		String enterpriseTitle = isEnterUser ? "企业管理" : "申请企业账户";
		BasicItem basicItem = new BasicItem(enterpriseTitle, true, false);
		basicItem.setDrawable(R.drawable.account);
		tableView.addBasicItem(basicItem);

		basicItem = new BasicItem("订单管理", true, false);
		basicItem.setDrawable(R.drawable.order);
		tableView.addBasicItem(basicItem);

		basicItem = new BasicItem("求购管理", true, false);
		basicItem.setDrawable(R.drawable.buy);
		tableView.addBasicItem(basicItem);

		basicItem = new BasicItem("供货管理", true, false);
		basicItem.setDrawable(R.drawable.job);
		tableView.addBasicItem(basicItem);

		if (isEnterUser) {
			basicItem = new BasicItem("人才管理", true, false);
			basicItem.setDrawable(R.drawable.user_person);
			tableView.addBasicItem(basicItem);

		} else {
			basicItem = new BasicItem("求职管理", true, false);
			basicItem.setDrawable(R.drawable.job);
			tableView.addBasicItem(basicItem);
		}

		basicItem = new BasicItem("评论管理", true, false);
		basicItem.setDrawable(R.drawable.user_comment);
		tableView.addBasicItem(basicItem);

		// Only when the application holds more than zero messages is the four-argument constructor
		// used, with true as its last argument, so a count of 0 builds the plain row.
		if (application.getMessageCount() > 0) {
			basicItem = new BasicItem("消息管理", true, false, true);
		} else {
			basicItem = new BasicItem("消息管理", true, false);
		}
		basicItem.setDrawable(R.drawable.mes);
		tableView.addBasicItem(basicItem);

		basicItem = new BasicItem("我的收藏", true, false);
		basicItem.setDrawable(R.drawable.user_collect);
		tableView.addBasicItem(basicItem);

		basicItem = new BasicItem("账户管理", true, false);
		basicItem.setDrawable(R.drawable.account_manager);
		tableView.addBasicItem(basicItem);

		// The rows are shown only after this message reaches the handler, which commits the table
		// and closes the loading view.
		handler.sendEmptyMessage(LOAD_FINISH);
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_FINISH:
				tableView.commit();
				loadView.close();
				break;
			case REQUEST_SUCCESS:
				// Rereads the member that onComplete has just stored in the application, then
				// shows the new photo.
				memberUser = application.getMemberUser();
				FileUtil.setImage(imageDetail, memberUser.getPhoto(), loader,
						R.drawable.tixa);
				if (null != pd) {
					pd.dismiss();
				}
				break;

			case REQUEST_ERROR:
				if (null != pd) {
					pd.dismiss();
				}
				T.shortT(context, "上传头像失败，请重试");

				break;
			}
		};
	};

	/**
	 * The fragment is added over R.id.fragment and pushed on the back stack, so Back returns to
	 * this page. It gets isNav false and the row title as modularName.
	 */
	public void startFragment(Fragment fragment, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("modularName", name);
		bundle.putBoolean("isNav", false);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.add(R.id.fragment, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Only the class of the passed instance is used to build the intent; the instance itself goes
	 * nowhere.
	 */
	public void startActivity(Activity activity, String name) {
		Intent intent = new Intent();
		intent.setClass(context, activity.getClass());
		intent.putExtra("modularName", name);
		startActivity(intent);
	}

	private void initTopBar() {
		topbar = (TopBar) view.findViewById(R.id.topbar);
		// An empty or missing modularName argument gives the default title.
		if (StrUtil.isEmpty(modularName)) {
			titleName = "我的";
		} else {
			titleName = modularName;
		}

		int passItem = config.getNavi().getBackItem();
		int topBarType = config.getNavi().getType();

		util = new TopBarUtil(isNav, passItem, topbar, titleName,
				getFragmentManager(), context, application.getTemplateId(),
				false, topBarType);
		util.showConfig();
		util.showButton3("注销", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the whole "userMessage" preferences file, which also holds the member
				// JSON that writeToPre stores, then drops the in-memory member and broadcasts the
				// logout.
				context.getSharedPreferences("userMessage", Context.MODE_PRIVATE).edit().clear().commit();
				application.setMemberUser(null);
				context.sendBroadcast(new Intent(IntentConstants.MY_LOGOUT_SUCCESS_ACTION));
			}
		});
	}

	private void initData() {
		application = IndustryApplication.getInstance();
		memberID = application.getMemberID();
		memberUser = application.getMemberUser();
		// memberUser must not be null here, or this call throws.
		user = memberUser.getUser();
		appID = application.getAppID();
		api = new HttpApi(appID);
		// The user counts as an enterprise user only when the type id is 1 and an enterprise user
		// object exists, for example type 1 with a null user stays a normal member.
		if (memberUser.getTypeID() == 1 && user != null) {
			isEnterUser = true;
		}
		camera = new CameraUtil(context);
		loader = new AsyncImageLoader();

		// The fragment needs an arguments bundle; without one these calls throw.
		modularName = getArguments().getString("modularName");
		typeID = getArguments().getString("typeID");
		isNav = getArguments().getBoolean("isNav");

		loadView = (LoadView) view.findViewById(R.id.loadView);

		member_name = (TextView) view.findViewById(R.id.member_name);
		grade = (TextView) view.findViewById(R.id.grade);
		time = (TextView) view.findViewById(R.id.time);

		imageDetail = (ImageView) view.findViewById(R.id.imageDetail);
		logo = (FrameLayout) view.findViewById(R.id.image);
	}

	private void getPageConfig() {
		PageConfigParser parser = new PageConfigParser(context,
				"layout/UserLayout.xml");
		config = parser.parser();
	}

	public void initView() {

		member_name.setText(memberUser.getName());

		FileUtil.setImage(imageDetail, memberUser.getPhoto(), loader,
				R.drawable.tixa);
		if (isEnterUser) {
			grade.setText("企业会员");
		} else {
			grade.setText("普通会员");
		}
		time.setText("终身");
		// Choice 0 starts a gallery pick and choice 1 starts the camera. ImageReceiver then
		// handles the crop and upload steps by request code.
		logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] item = { "手机相册", "手机拍照" };
				new AlertDialog.Builder(context)
						.setTitle("上传头像")
						.setItems(item, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									camera.startImagePick();
								} else if (which == 1) {
									camera.startActionCamera();
								}
							}
						}).show();
			}
		});

		tableView = (UITableView) view.findViewById(R.id.tableView);
		CustomClickListener listener = new CustomClickListener();

		tableView.setClickListener(listener);

	}

	/**
	 * The indices match the row order in getData. For example, a tap on row 4 opens
	 * RecruitActivity for an enterprise user and MyResumeList for anyone else.
	 */
	private class CustomClickListener implements ClickListener {
		@Override
		public void onClick(int index) {
			switch (index) {
			// 申请企业账户
			case 0:
				Activity activity = new CreateEnterpriseActivity();
				if (isEnterUser) {
					startActivity(activity, "企业管理");
				} else {
					startActivity(activity, "申请企业账户");
				}
				break;
			// 订单管理
			case 1:
				Fragment fragment = new OrderListFragment();
				startFragment(fragment, "订单管理");
				break;
			// 求购管理
			case 2:
				Fragment buyFragment = new MyBuyInfosActivity();
				startFragment(buyFragment, "求购管理");
				break;
			// 供货管理
			case 3:
				Fragment sellFragment = new MySellInfosActivity();
				startFragment(sellFragment, "供货管理");
				break;
			// 人才管理或求职管理
			case 4:
				// 如果是企业用户显示人才管理，如果不是显示求职管理
				if (isEnterUser) {
					Fragment person = new RecruitActivity();
					startFragment(person, "人才管理");
				} else {
					Fragment resumeList = new MyResumeList();
					startFragment(resumeList, "求职管理");
				}
				break;
			// 评论管理
			case 5:
				Fragment commentList = new MyCommentList();
				startFragment(commentList, "评论管理");
				break;
			// 消息管理
			case 6:
				Fragment messageActivity = new MessageActivity();
				startFragment(messageActivity, "消息管理");
				break;
			// 我的收藏
			case 7:
				Fragment collectList = new MyCollectList();
				startFragment(collectList, "我的收藏");
				break;
			// 账户管理
			case 8:
				Activity updatePassActivity = new UpdatePasswordActivity();
				startActivity(updatePassActivity, "账户管理");
				break;
			default:
				break;
			}

		}
	}

	/**
	 * One receiver covers all four actions; it is registered on the host activity and removed in
	 * onDestroy.
	 */
	private void registerIntentReceivers() {
		receiver = new ImageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentConstants.IMAGE_UPLOAD_ACTION);

		filter.addAction(IntentConstants.UPGRADE_ENTER_SUCCESS);
		filter.addAction(IntentConstants.NEW_MESSAGE);
		filter.addAction(IntentConstants.CHANGE_MESSAGE);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Exceptions are swallowed, so a receiver that is already unregistered causes no crash.
	 */
	private void unregisterIntentReceivers() {
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroy() {
		unregisterIntentReceivers();
		super.onDestroy();
	}

	private static final int REQUEST_SUCCESS = 1007;// 上传成功
	private static final int REQUEST_ERROR = 1008;// 上传失败
	private static final int LOAD_FINISH = 1010;// 列表加载完成

	/**
	 * Shows a progress dialog, then uploads the file as the logo of memberID. Every outcome goes
	 * to the handler as a message, and handleMessage dismisses the dialog.
	 */
	public void uploadNewPhoto(String path) {
		pd = new LXProgressDialog(context, "正在上传");
		pd.show();

		api.uploadLogo("" + memberID, path, new RequestListener() {

			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(REQUEST_ERROR);
			}

			@Override
			public void onError(TixaException e) {
				handler.sendEmptyMessage(REQUEST_ERROR);
			}

			@Override
			public void onComplete(String result) {
				L.e("response is " + result);
				MemberUser memberUser;
				try {
					JSONObject memObject = new JSONObject(result);
					JSONObject object = null;
					// Success requires a "UserMember" object in the response. A missing key, a
					// non-object value or JSON that fails to parse each report REQUEST_ERROR.
					if (memObject.has("UserMember")) {
						object = memObject.optJSONObject("UserMember");
					}
					if (object == null) {
						handler.sendEmptyMessage(REQUEST_ERROR);
						return;
					}
					// 将用户信息保存到Preference文件
					writeToPre("userMessage", object.toString());
					memberUser = new MemberUser(object);
					IndustryApplication.getInstance().setMemberUser(memberUser);

					handler.sendEmptyMessage(REQUEST_SUCCESS);
				} catch (JSONException e) {
					handler.sendEmptyMessage(REQUEST_ERROR);
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Writes content under the given key in the "userMessage" file; onComplete passes
	 * "userMessage" as the key too.
	 */
	private void writeToPre(String key, String content) {
		SharedPreferences preference = context.getSharedPreferences("userMessage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putString(key, content);
		edit.commit();
	}

	class ImageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The portrait goes through three steps: a gallery result (REQUEST_GALLERY) or a
			// camera result (REQUEST_CAMERA) starts a crop, and the crop result (REQUEST_CROP)
			// uploads the file at getProtraitPath(). A missing requestCode gives -1, which matches
			// no case.
			if (action.equals(IntentConstants.IMAGE_UPLOAD_ACTION)) {
				int requestCode = intent.getIntExtra("requestCode", -1);
				switch (requestCode) {
				// The cropped portrait is ready to upload.
				case CameraUtil.REQUEST_CROP:
					// 上传头像
					uploadNewPhoto(camera.getProtraitPath());

					break;
				// A camera shot needs cropping, and it needs the original URI kept by
				// camera.
				case CameraUtil.REQUEST_CAMERA:
					// 裁剪相片
					if (camera.getOrigUri() != null) {
						camera.startActionCrop(camera.getOrigUri());
					} else {
						T.shortT(context, "操作失败，请重试");
					}
					break;
				// A gallery image whose URI comes in the "myUri" extra.
				case CameraUtil.REQUEST_GALLERY:
					Uri uri = intent.getParcelableExtra("myUri");
					// 裁剪所选图片
					camera.startActionCrop(uri);
					break;
				}
			} else if (action.equals(IntentConstants.UPGRADE_ENTER_SUCCESS)) {
				// Rereads the member so isEnterUser, the header and rows 0 and 4 reflect the upgrade.
				initData();
				initView();
				tableView.clear();
				getData();
			} else if (action.equals(IntentConstants.NEW_MESSAGE)) {
				L.e("---------------新消息-----------------");
				// Index 6 is the message row built in getData.
				tableView.showNewPoint(6);
			} else if (action.equals(IntentConstants.CHANGE_MESSAGE)) {
				L.e("---------------CHANGE_MESSAGE-----------------");
				// The mark stays only while the application's message count is above zero.
				if (application.getMessageCount() <= 0) {
					tableView.closeNewPoint(6);
				} else {
					tableView.showNewPoint(6);
				}
			}

		}
	}
}
