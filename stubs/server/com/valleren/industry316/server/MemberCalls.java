/*
 * Part of the industry server stand-in (see IndustryServer): the member centre's calls on "members"
 * (MemberUser objects plus "password"): the photo, the enterprise account and the password.
 */
package com.valleren.industry316.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberCalls {
	static void register(IndustryServer s) {
		// uploadLogo: the body is the new photo. It is kept in the data's "filesDir" and served as
		// files/NAME, which becomes the member's "photo". Answers {"UserMember": the member}.
		s.on("uploadLogo", (q, body) -> {
			JSONObject m = member(s, q);
			if (body.length == 0) {
				throw new IllegalArgumentException("no photo");
			}
			String name = "logo_" + m.optLong("id") + "_" + System.currentTimeMillis() + ".jpg";
			Path dir = Paths.get(s.data.optString("filesDir", "stubs/server/files"));
			Files.createDirectories(dir);
			Files.write(dir.resolve(name), body);
			m.put("photo", "files/" + name);
			return userMember(m);
		});
		// createEnterprise: the member becomes an enterprise member (typeID 1) whose EnterpriseUser
		// ("user": id, name) is made or renamed. {"UserMember": …}, or {"error": why}.
		s.on("createEnterprise", (q, body) -> {
			JSONObject m = member(s, q);
			String name = q.getOrDefault("name", "").trim();
			if (name.isEmpty()) {
				return new JSONObject().put("error", "请填写企业名称");
			}
			JSONObject user = m.optJSONObject("user");
			if (user == null) {
				long id = 0;
				JSONArray members = s.list("members");
				for (int i = 0; i < members.length(); i++) {
					JSONObject other = members.getJSONObject(i).optJSONObject("user");
					id = Math.max(id, other == null ? 0 : other.optLong("id"));
				}
				user = new JSONObject().put("id", id + 1);
				m.put("user", user);
			}
			user.put("name", name);
			m.put("typeID", 1);
			return userMember(m);
		});
		// updatePassword: {"result": "ok"} once the old password is checked, else {"error": why}.
		s.on("updatePassword", (q, body) -> {
			JSONObject m = member(s, q);
			if (!m.optString("password").equals(q.get("oldPass"))) {
				return new JSONObject().put("error", "原密码错误");
			}
			m.put("password", q.get("newPass"));
			return new JSONObject().put("result", "ok");
		});
	}

	/** The member of the query's memberID; an unknown one fails the call. */
	private static JSONObject member(IndustryServer s, Map<String, String> q) throws Exception {
		JSONArray members = s.list("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.getJSONObject(i);
			if (String.valueOf(m.optLong("id")).equals(q.get("memberID"))) {
				return m;
			}
		}
		throw new IllegalArgumentException("no member " + q.get("memberID"));
	}

	/** {"UserMember": the member without its password}. */
	private static JSONObject userMember(JSONObject m) throws Exception {
		JSONObject user = new JSONObject(m.toString());
		user.remove("password");
		return new JSONObject().put("UserMember", user);
	}
}
