package com.valleren.industry316.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业会员(黄页)
 */
public class EnterMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userMemberID;
	private String name;
	private String logo;
	private String goodsCataCode; // 逗号分隔，第二项是品牌类型
	private String runScope;
	private String des;
	private String linkMan;
	private String mobile;
	private String telphone;
	private String email;
	private String officialWeb;
	private String address;
	private String latitude;
	private String longitude;
	private ArrayList<Goods> goodsList = new ArrayList<Goods>(); // 不为null

	public EnterMember(JSONObject json) {
		userMemberID = json.optLong("userMemberID");
		name = json.optString("name");
		logo = json.optString("logo");
		goodsCataCode = json.optString("goodsCataCode");
		runScope = json.optString("runScope");
		des = json.optString("des");
		linkMan = json.optString("linkMan");
		mobile = json.optString("mobile");
		telphone = json.optString("telphone");
		email = json.optString("email");
		officialWeb = json.optString("officialWeb");
		address = json.optString("address");
		latitude = json.optString("latitude");
		longitude = json.optString("longitude");
		JSONArray array = json.optJSONArray("goodsList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					goodsList.add(new Goods(obj));
				}
			}
		}
	}

	public long getUserMemberID() {
		return userMemberID;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getGoodsCataCode() {
		return goodsCataCode;
	}

	public String getRunScope() {
		return runScope;
	}

	public String getDes() {
		return des;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTelphone() {
		return telphone;
	}

	public String getEmail() {
		return email;
	}

	public String getOfficialWeb() {
		return officialWeb;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public ArrayList<Goods> getGoodsList() {
		return goodsList;
	}
}
