/*
 * Part of the industry server stand-in (see IndustryServer): the comments of goods and buy infos,
 * kept under "comments" (BuySellComment objects plus "itemID", "type" and "memberId").
 */
package com.valleren.industry316.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentCalls {
	static void register(IndustryServer s) {
		// Newest first, rowNum at most: the first page (direct -1) from the newest, a next page
		// (direct 1) from the comments older than lastID.
		s.on("getBuysellCommentList", (q, body) -> {
			long lastID = Long.parseLong(q.get("lastID"));
			int rowNum = Integer.parseInt(q.get("rowNum"));
			boolean next = "1".equals(q.get("direct"));
			List<JSONObject> found = new ArrayList<>();
			JSONArray comments = s.list("comments");
			for (int i = 0; i < comments.length(); i++) {
				JSONObject c = comments.getJSONObject(i);
				if (c.optString("itemID").equals(q.get("itemID")) && c.optString("type").equals(q.get("type"))
						&& (!next || c.getLong("id") < lastID)) {
					found.add(c);
				}
			}
			found.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
			JSONArray page = new JSONArray(found.subList(0, Math.min(rowNum, found.size())));
			if (next) {
				return new JSONObject().put("buySellCommentList", page);
			}
			JSONObject listAndCount = new JSONObject();
			if (page.length() > 0) {
				listAndCount.put("buySellCommentList", page);
			}
			return new JSONObject().put("GoodorBuyInfoListAndCount", listAndCount);
		});
		// Stores the comment of a known member and answers it.
		s.on("createComment", (q, body) -> {
			JSONObject member = null;
			JSONArray members = s.list("members");
			for (int i = 0; i < members.length(); i++) {
				if (members.getJSONObject(i).optString("id").equals(q.get("memberID"))) {
					member = members.getJSONObject(i);
				}
			}
			if (member == null || q.get("content") == null || q.get("content").trim().isEmpty()) {
				throw new IllegalArgumentException("no member or no content");
			}
			JSONArray comments = s.list("comments");
			long id = 0;
			for (int i = 0; i < comments.length(); i++) {
				id = Math.max(id, comments.getJSONObject(i).optLong("id"));
			}
			JSONObject c = new JSONObject();
			c.put("id", id + 1);
			c.put("memberName", member.optString("name"));
			c.put("content", q.get("content"));
			c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			c.put("itemID", q.get("itemID"));
			c.put("type", Integer.parseInt(q.get("type")));
			c.put("memberId", member.getLong("id"));
			comments.put(c);
			return new JSONObject().put("buySellComment", c);
		});
	}
}
