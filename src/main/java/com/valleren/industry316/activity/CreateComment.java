/*
 * Sends the typed comment for the item named by the intent extras and reports how it went. The
 * button runs send, which rejects blank text, shows a progress dialog and calls
 * HttpApi.createComment. Each callback only posts a code to the handler. On 1001 the handler
 * toasts, broadcasts SEND_COMMENT_SUCCESS_ACTION and finishes; on 1003 it toasts and leaves the
 * text in place for another try.
 */
package com.valleren.industry316.activity;

import android.app.Activity;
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
import com.valleren.industry316.util.RequestListener;
import com.valleren.industry316.util.StrUtil;
import com.valleren.industry316.util.T;
import com.valleren.industry316.util.TixaException;
import com.valleren.industry316.util.TopBarUtil;
import com.valleren.industry316.widget.LXProgressDialog;
import com.valleren.industry316.widget.TopBar;

import java.io.IOException;

/**
 * 发表评论: the logged-in member writes a comment on itemID (extras itemID, itemMemberID, type);
 * once the server has stored it, com.valleren.action.sendCommentAction is broadcast and the
 * screen closes.
 */
public class CreateComment extends Activity {
	private EditText content;
	private String itemID, itemMemberID;
	private int type;
	private HttpApi api;
	private IndustryApplication application;
	private LXProgressDialog pd;
	/**
	 * send sets pd before any request can post here, so the handler can dismiss the dialog first
	 * on every outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			switch (msg.what) {
			case 1001:
				T.shortT(CreateComment.this, "评论成功");
				sendBroadcast(new Intent(IntentConstants.SEND_COMMENT_SUCCESS_ACTION));
				finish();
				break;
			case 1003:
				T.shortT(CreateComment.this, "评论失败，请稍后再试");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_comment);
		itemID = getIntent().getStringExtra("itemID");
		itemMemberID = getIntent().getStringExtra("itemMemberID");
		// Without a type extra the comment is sent with type 1.
		type = getIntent().getIntExtra("type", 1);
		application = IndustryApplication.getInstance();
		api = new HttpApi(application.getAppID());
		new TopBarUtil(false, 1, (TopBar) findViewById(R.id.topbar), "发表评论", null, this,
				application.getTemplateId(), false, 0).showConfig();
		content = (EditText) findViewById(R.id.content);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String text = content.getText().toString().trim();
		// An empty comment is not sent.
		if (StrUtil.isEmpty(text)) {
			T.shortT(this, "请输入评论内容");
			return;
		}
		pd = new LXProgressDialog(this, "正在发送");
		pd.show();
		// The member id is sent as text. With no member kept, getMemberID gives 0, so "0" is sent.
		api.createComment(application.getMemberID() + "", itemID, itemMemberID, type, text, new RequestListener() {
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
				// A completed request still counts as a failure when StrUtil.isHttpException flags
				// the body.
				handler.sendEmptyMessage(StrUtil.isHttpException(response) ? 1003 : 1001);
			}
		});
	}
}
