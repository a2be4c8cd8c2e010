package com.valleren.industry316;

import android.app.Application;
import android.content.Context;

import com.valleren.industry316.model.BuySellComment;
import com.valleren.industry316.model.MemberUser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 全局变量: the application's ids, the logged-in member (kept in the "userMessage" preferences),
 * the comment cache and the unread message count.
 */
public class IndustryApplication extends Application {
	private static IndustryApplication instance;
	private String appID;
	private String templateId;
	private MemberUser memberUser;
	private ArrayList<BuySellComment> comment;
	private int messageCount;

	public static IndustryApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appID = getString(R.string.appid);
		templateId = getString(R.string.templateid);
		// The member saved at login (or after an upload) is restored, so a restart stays logged in.
		String saved = getSharedPreferences("userMessage", Context.MODE_PRIVATE).getString("userMessage", null);
		try {
			if (saved != null) {
				memberUser = new MemberUser(new JSONObject(saved));
			}
		} catch (Exception e) {
			memberUser = null;
		}
	}

	public String getAppID() {
		return appID;
	}

	public String getTemplateId() {
		return templateId;
	}

	public MemberUser getMemberUser() {
		return memberUser;
	}

	public void setMemberUser(MemberUser memberUser) {
		this.memberUser = memberUser;
	}

	public long getMemberID() {
		return memberUser == null ? 0 : memberUser.getId();
	}

	public ArrayList<BuySellComment> getComment() {
		return comment;
	}

	public void setComment(ArrayList<BuySellComment> comment) {
		this.comment = comment;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
}
