package com.valleren.industry316.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.api.HttpApi;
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
 * 账户管理: changes the member's password; the server checks the old one first.
 */
public class UpdatePasswordActivity extends Activity {
	private IndustryApplication application;
	private HttpApi api;
	private EditText oldPass, newPass, newPassCon;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				T.shortT(UpdatePasswordActivity.this, "密码修改成功");
				finish();
				break;
			case 1002:
				// The server's reason, e.g. a wrong old password.
				T.shortT(UpdatePasswordActivity.this, (String) msg.obj);
				break;
			case 1003:
				T.shortT(UpdatePasswordActivity.this, "修改失败，请重试");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		String modularName = getIntent().getStringExtra("modularName");
		new TopBarUtil(false, 1, (TopBar) findViewById(R.id.topbar),
				StrUtil.isEmpty(modularName) ? "账户管理" : modularName, null, this,
				application.getTemplateId(), false, 0).showConfig();
		oldPass = (EditText) findViewById(R.id.oldPass);
		newPass = (EditText) findViewById(R.id.newPass);
		newPassCon = (EditText) findViewById(R.id.newPass_con);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String password = newPass.getText().toString();
		if (!password.equals(newPassCon.getText().toString())) {
			T.shortT(this, "两次输入的新密码不一致");
			return;
		}
		api.updatePassword("" + application.getMemberID(), oldPass.getText().toString(), password,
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
							if ("ok".equals(object.optString("result"))) {
								handler.sendEmptyMessage(1001);
							} else {
								handler.sendMessage(handler.obtainMessage(1002, object.optString("error", "修改失败")));
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(1003);
						}
					}
				});
	}
}
