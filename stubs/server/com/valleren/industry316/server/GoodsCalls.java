/*
 * Part of the industry server stand-in (see IndustryServer): product categories and goods.
 * Data: "goodsCatas" (GoodsCata objects plus "parentCode"; the top ones have parentCode "0") and
 * "goods" (Goods objects plus "cataCode").
 */
package com.valleren.industry316.server;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsCalls {
	static void register(final IndustryServer s) {
		// The child categories of cataCode ("none" when it has none), and the goods of cataCode and
		// of those children for the image strip.
		s.on("getThirdGoodsCata", (q, body) -> {
			Set<String> codes = new HashSet<>();
			codes.add(q.get("cataCode"));
			JSONArray catas = new JSONArray();
			JSONArray all = s.list("goodsCatas");
			for (int i = 0; i < all.length(); i++) {
				if (q.get("cataCode").equals(all.getJSONObject(i).optString("parentCode"))) {
					catas.put(all.getJSONObject(i));
					codes.add(all.getJSONObject(i).optString("cataCode"));
				}
			}
			if (catas.length() == 0) {
				return new JSONObject().put("goodsCataChildList", "none");
			}
			JSONArray goods = new JSONArray();
			all = s.list("goods");
			for (int i = 0; i < all.length(); i++) {
				if (codes.contains(all.getJSONObject(i).optString("cataCode"))) {
					goods.put(all.getJSONObject(i));
				}
			}
			return new JSONObject().put("goodsCataChildList", catas).put("goodsList", goods);
		});
		// One page (from 1) of rowNum goods of cataCode.
		s.on("getGoodsList", (q, body) -> {
			int rowNum = Integer.parseInt(q.get("rowNum"));
			int skip = (Integer.parseInt(q.get("page")) - 1) * rowNum;
			JSONArray goods = new JSONArray();
			JSONArray all = s.list("goods");
			for (int i = 0; i < all.length() && goods.length() < rowNum; i++) {
				if (q.get("cataCode").equals(all.getJSONObject(i).optString("cataCode")) && skip-- <= 0) {
					goods.put(all.getJSONObject(i));
				}
			}
			return new JSONObject().put("goodsList", goods);
		});
		// One goods by id, also reached at a goods' searchUrl ("getGoodsDetail?id=…"); "none" when
		// there is none.
		s.on("getGoodsDetail", (q, body) -> {
			JSONArray all = s.list("goods");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("id").equals(q.get("id"))) {
					return all.getJSONObject(i);
				}
			}
			return "none";
		});
	}
}
