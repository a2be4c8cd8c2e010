/*
 * Part of the industry server stand-in (see IndustryServer): the shake (摇一摇) call.
 */
package com.valleren.industry316.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ShakeCalls {
	/** At most this many goods come back from one shake. */
	static final int MAX = 10;

	static void register(IndustryServer s) {
		// yaoyao: {"yaoList":[goods…]}, up to MAX goods picked at random and kept in the data's order
		// (all of them when there are no more than MAX); {"yaoList":"none"} when there are no goods.
		s.on("yaoyao", (q, body) -> {
			JSONArray goods = s.list("goods");
			if (goods.length() == 0) {
				return new JSONObject().put("yaoList", "none");
			}
			List<Integer> picked = new ArrayList<>();
			for (int i = 0; i < goods.length(); i++) {
				picked.add(i);
			}
			Collections.shuffle(picked);
			picked = picked.subList(0, Math.min(MAX, picked.size()));
			Collections.sort(picked);
			JSONArray list = new JSONArray();
			for (int i : picked) {
				list.put(goods.get(i));
			}
			return new JSONObject().put("yaoList", list);
		});
	}
}
