/*
 * Part of the industry server stand-in (see IndustryServer): login against "members" (MemberUser
 * objects plus "password"), counting the member's unread "messages".
 */
package com.valleren.industry316.server;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginCalls {
	static void register(IndustryServer s) {
		// {"UserMember": the member without its password, "messageCount": unread messages}, or
		// {"error": why} when name and password don't match.
		s.on("login", (q, body) -> {
			JSONArray members = s.list("members");
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				if (m.optString("name").equals(q.get("name")) && m.optString("password").equals(q.get("password"))) {
					JSONObject user = new JSONObject(m.toString());
					user.remove("password");
					int count = 0;
					JSONArray messages = s.list("messages");
					for (int j = 0; j < messages.length(); j++) {
						JSONObject msg = messages.getJSONObject(j);
						if (msg.optLong("memberId") == m.optLong("id") && !msg.optBoolean("read")) {
							count++;
						}
					}
					return new JSONObject().put("UserMember", user).put("messageCount", count);
				}
			}
			return new JSONObject().put("error", "用户名或密码错误");
		});
	}
}
