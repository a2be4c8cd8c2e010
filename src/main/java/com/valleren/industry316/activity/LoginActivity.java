/*
 * Signs a member in with the typed name and password and makes that member current across the app.
 * login shows a progress dialog and calls HttpApi.login. The callbacks post 1001 with the whole
 * response, 1002 with the server's error text, or 1003 for network and parse failures. The handler
 * dismisses the dialog first and does the storing on 1001. The type extra (default 0) is passed on
 * unchanged in the login broadcast. MainActivity sends 2 and waits for RESULT_OK to open its
 * member page.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
import com.valleren.industry316.config.IntentConstants;
import com.valleren.industry316.model.MemberUser;
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.T;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LXProgressDialog;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: the server checks name and password. On success the member is kept (application and the
 * "userMessage" preferences, as UserActivity writes them), com.valleren.action.loginSuccessAction
 * is broadcast with the "type" extra this screen was given, and it closes with RESULT_OK.
 */
public class LoginActivity extends Activity {
	private EditText username, password;
	private int type;
	private HttpApi api;
	private IndustryApplication application;
	private LXProgressDialog pd;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			switch (msg.what) {
			case 1001:
				JSONObject object = (JSONObject) msg.obj;
				// The whole response is posted so that the unread messageCount can be read
				// alongside the member; a missing count becomes 0 through optInt.
				JSONObject user = object.optJSONObject("UserMember");
				getSharedPreferences("userMessage", Context.MODE_PRIVATE).edit()
						.putString("userMessage", user.toString()).commit();
				application.setMemberUser(new MemberUser(user));
				application.setMessageCount(object.optInt("messageCount"));
				Intent intent = new Intent(IntentConstants.MY_LOGIN_SUCCESS_ACTION);
				intent.putExtra("type", type);
				sendBroadcast(intent);
				// MainActivity.onActivityResult needs RESULT_OK to reopen 我的 after the login it
				// started.
				setResult(RESULT_OK);
				finish();
				break;
			case 1002:
				// The server's reason, e.g. a wrong password.
				T.shortT(LoginActivity.this, (String) msg.obj);
				break;
			case 1003:
				// A response that is not JSON also lands here, so it shows the no-network text
				// too.
				T.shortT(LoginActivity.this, getResources().getString(R.string.nonetwork));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		type = getIntent().getIntExtra("type", 0);
		application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		new TopBarUtil(false, 1, (TopBar) findViewById(R.id.topbar), "登录", null, this,
				application.getTemplateId(), false, 0).showConfig();
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		pd = new LXProgressDialog(this, "正在登录");
		pd.show();
		// The name is trimmed, but the password is sent exactly as typed, so any spaces in it are
		// kept.
		api.login(username.getText().toString().trim(), password.getText().toString(), new RequestListener() {
			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(1003);
			}

			@Override
			public void onError(TixaException e) {
				handler.sendEmptyMessage(1003);
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// An answer without a UserMember is a refusal; "error" says why.
					if (object.optJSONObject("UserMember") != null) {
						handler.sendMessage(handler.obtainMessage(1001, object));
					} else {
						handler.sendMessage(handler.obtainMessage(1002, object.optString("error", "登录失败")));
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(1003);
				}
			}
		});
	}
}
