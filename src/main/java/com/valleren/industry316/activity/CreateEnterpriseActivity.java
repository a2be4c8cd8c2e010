/*
 * Submits an enterprise name for the member and, when the server returns a UserMember, makes that
 * member current. onCreate titles the top bar from the modularName extra, defaulting to 申请企业账户. If
 * the member's getUser() is set, its name fills the field. The button runs submit, whose callbacks
 * post 1001 with the new member JSON, 1002 with the server's reason, or 1003 on a network or parse
 * failure. On 1001 the JSON is written to the userMessage preferences and also set on the
 * application, so a restart through IndustryApplication.onCreate restores the same member.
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
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.T;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请企业账户 / 企业管理: the member applies for, or renames, the enterprise account. The server
 * makes the member an enterprise member; the new member is kept (application and the "userMessage"
 * preferences) and com.valleren.action.upgradeenterAction is broadcast. UserActivity creates an
 * instance only for its class, so nothing is done before onCreate.
 */
public class CreateEnterpriseActivity extends Activity {
	private IndustryApplication application;
	private HttpApi api;
	private EditText companyName;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_enterprise);
		application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		String modularName = getIntent().getStringExtra("modularName");
		if (StrUtil.isEmpty(modularName)) {
			modularName = "申请企业账户";
		}
		new TopBarUtil(false, 1, (TopBar) findViewById(R.id.topbar), modularName, null, this,
				application.getTemplateId(), false, 0).showConfig();
		companyName = (EditText) findViewById(R.id.companyName);
		MemberUser member = application.getMemberUser();
		// When getUser is null the field starts empty; otherwise the current name is shown so it
		// can be edited.
		if (member.getUser() != null) {
			companyName.setText(member.getUser().getName());
		}
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					JSONObject user = (JSONObject) msg.obj;
					// commit writes the preferences synchronously, so the stored member is in
					// place before the broadcast goes out.
					getSharedPreferences("userMessage", Context.MODE_PRIVATE).edit()
							.putString("userMessage", user.toString()).commit();
					application.setMemberUser(new MemberUser(user));
					sendBroadcast(new Intent(IntentConstants.UPGRADE_ENTER_SUCCESS));
					T.shortT(CreateEnterpriseActivity.this, "提交成功");
					finish();
					break;
				case 1002:
					T.shortT(CreateEnterpriseActivity.this, (String) msg.obj);
					break;
				case 1003:
					T.shortT(CreateEnterpriseActivity.this, "提交失败，请重试");
					break;
				}
			}
		};
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// The name is trimmed but not checked here. An empty name is still sent, and any refusal
		// comes back as 1002 with the server's text.
		api.createEnterprise("" + application.getMemberID(), companyName.getText().toString().trim(),
				new RequestListener() {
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
								handler.sendMessage(handler.obtainMessage(1001, object.optJSONObject("UserMember")));
							} else {
								handler.sendMessage(handler.obtainMessage(1002, object.optString("error", "提交失败")));
							}
						} catch (JSONException e) {
							// A body that is not JSON gets the generic failure toast, not a server
							// reason.
							handler.sendEmptyMessage(1003);
						}
					}
				});
	}
}
