/*
 * Part of the industry server stand-in (see IndustryServer): the member centre's lists. Each call
 * takes memberID and answers {key: [the rows of that key whose "memberId" is the member]};
 * getMyMessages also marks the rows it answers read.
 */
package com.valleren.industry316.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListCalls {
	static void register(IndustryServer s) {
		mine(s, "getOrderList", "orders");
		mine(s, "getMyBuyInfos", "buyInfos");
		mine(s, "getMySellInfos", "goods");
		mine(s, "getMyRecruits", "recruits");
		mine(s, "getMyDeliverResumes", "deliverResumes");
		mine(s, "getMyComments", "comments");
		mine(s, "getMyCollects", "collects");
		s.on("getMyMessages", (q, body) -> {
			JSONObject answer = rows(s, "messages", q.get("memberID"));
			JSONArray messages = answer.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				messages.getJSONObject(i).put("read", true);
			}
			return answer;
		});
	}

	private static void mine(IndustryServer s, String method, String key) {
		s.on(method, (q, body) -> rows(s, key, q.get("memberID")));
	}

	private static JSONObject rows(IndustryServer s, String key, String memberID) throws JSONException {
		long member = Long.parseLong(memberID);
		JSONArray all = s.list(key);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optLong("memberId") == member) {
				rows.put(all.getJSONObject(i));
			}
		}
		return new JSONObject().put(key, rows);
	}
}
