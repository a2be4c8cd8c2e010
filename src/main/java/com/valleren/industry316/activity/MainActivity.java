/*
 * Hosts the app's modules as fragments in R.id.fragment, with the SlidingActivityBase calls
 * delegated to a SlidingMenu that wraps the main layout. The menu behind the content lists
 * MODULES. A tap runs open with that row, which builds the fragment and its arguments, clears the
 * back stack and swaps the fragment in. The 我的 row goes through LoginActivity while no member is
 * kept, and onActivityResult reopens it on RESULT_OK. Other OK results are re-broadcast as
 * IMAGE_UPLOAD_ACTION, and a logout broadcast returns to the map.
 */
package com.valleren.industry316.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.config.Constants;
import com.valleren.industry316.config.IntentConstants;
import com.valleren.industry316.widget.SlidingMenu.lib.SlidingMenu;
import com.valleren.industry316.widget.SlidingMenu.lib.app.SlidingActivityBase;

/**
 * 启动页: shows a module in R.id.fragment, with the menu of modules behind it.
 */
public class MainActivity extends FragmentActivity implements SlidingActivityBase {
	/**
	 * The index of each entry is a case in open, and each entry becomes that fragment's
	 * modularName.
	 */
	private static final String[] MODULES = { "地图", "产品分类", "摇一摇", "我的", "网页" };
	/**
	 * Request code for the login started from row 3; onActivityResult uses it to tell that result
	 * apart from image results.
	 */
	private static final int LOGIN = 3;
	private SlidingMenu menu;
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			open(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menu = new SlidingMenu(this);
		menu.setContent(getLayoutInflater().inflate(R.layout.activity_main, null));
		// The SlidingMenu is the content view, so the main layout, and R.id.fragment inside it,
		// sit within the menu.
		setContentView(menu);
		ListView list = new ListView(this);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MODULES));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
		setBehindContentView(list);
		// Registered here and unregistered in onDestroy, so logouts are heard for the activity's
		// whole life and reopen row 0.
		registerReceiver(logoutReceiver, new IntentFilter(IntentConstants.MY_LOGOUT_SUCCESS_ACTION));
		open(0);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	/** Opens the module of a menu row; 我的 asks for a login first while no member is kept. */
	private void open(int row) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		switch (row) {
		case 0:
			fragment = new MapActivity();
			break;
		case 1:
			fragment = new ProductThirdCataListActivity();
			bundle.putString("appID", IndustryApplication.getInstance().getAppID());
			bundle.putString("cataCode", "0");
			break;
		case 2:
			fragment = new SharkActivity();
			break;
		case 3:
			// Returning here leaves the current fragment shown; the login result reopens row 3
			// once a member exists.
			if (IndustryApplication.getInstance().getMemberUser() == null) {
				startActivityForResult(new Intent(this, LoginActivity.class).putExtra("type", 2), LOGIN);
				return;
			}
			fragment = new UserActivity();
			break;
		default:
			fragment = new WebViewActivity();
			bundle.putString("linkUrl", Constants.SERVER);
			break;
		}
		bundle.putString("modularName", MODULES[row]);
		bundle.putBoolean("isNav", true);
		fragment.setArguments(bundle);
		// Popping the whole back stack first makes each menu choice start fresh, so Back does not
		// step into the previous module's pages.
		getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
		menu.showContent();
	}

	/** Camera, gallery and crop results go to UserActivity as a broadcast; a login opens 我的. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == LOGIN) {
			open(3);
			return;
		}
		Intent intent = new Intent(IntentConstants.IMAGE_UPLOAD_ACTION);
		intent.putExtra("requestCode", requestCode);
		// A result may carry no Intent; then only requestCode is broadcast, without myUri.
		if (data != null) {
			intent.putExtra("myUri", data.getData());
		}
		sendBroadcast(intent);
	}

	public void setBehindContentView(int resId) {
		setBehindContentView(getLayoutInflater().inflate(resId, null));
	}

	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		menu.setMenu(view, new SlidingMenu.LayoutParams(layoutParams));
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	public void toggle() {
		menu.toggle();
	}

	public void showContent() {
		menu.showContent();
	}

	public void showMenu() {
		menu.showMenu();
	}

	public void showSecondaryMenu() {
		menu.showMenu();
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
	}
}
