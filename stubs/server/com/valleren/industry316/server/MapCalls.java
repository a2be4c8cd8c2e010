/*
 * Part of the industry server stand-in (see IndustryServer): the nearby map's calls, on the
 * "enterMembers" of the data (EnterMember objects with "latitude"/"longitude" strings in degrees
 * and their "goodsList").
 */
package com.valleren.industry316.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MapCalls {
	/** Mean earth radius in kilometres. */
	static final double EARTH_KM = 6371.0;

	static void register(IndustryServer s) {
		// getNearBy: [{"memberEnter":{…}}, …], the members within distance km of (lat, lng), nearest
		// first, page pageNo (from 1) of maxItem; "none" when that page is empty.
		s.on("getNearBy", (q, body) -> {
			double lat = Double.parseDouble(q.get("lat"));
			double lng = Double.parseDouble(q.get("lng"));
			double distance = Double.parseDouble(q.get("distance"));
			int pageNo = Integer.parseInt(q.get("pageNo"));
			int maxItem = Integer.parseInt(q.get("maxItem"));
			JSONArray members = s.list("enterMembers");
			List<JSONObject> near = new ArrayList<>();
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				if (km(lat, lng, m) <= distance) {
					near.add(m);
				}
			}
			near.sort(Comparator.comparingDouble(m -> km(lat, lng, m)));
			JSONArray page = new JSONArray();
			for (int i = (pageNo - 1) * maxItem; i >= 0 && i < near.size() && i < pageNo * maxItem; i++) {
				page.put(new JSONObject().put("memberEnter", near.get(i)));
			}
			return page.length() == 0 ? "none" : page;
		});
		// getCompanyDetail: {"memberEnter":{…}} for the member of userMemberID, else {"memberEnter":"none"}.
		s.on("getCompanyDetail", (q, body) -> {
			JSONArray members = s.list("enterMembers");
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				if (String.valueOf(m.optLong("userMemberID")).equals(q.get("userMemberID"))) {
					return new JSONObject().put("memberEnter", m);
				}
			}
			return new JSONObject().put("memberEnter", "none");
		});
	}

	/** Great-circle distance in kilometres (haversine) to member m; NaN, never within reach, when m has no coordinates. */
	static double km(double lat1, double lng1, JSONObject m) {
		double lat2 = m.optDouble("latitude");
		double lng2 = m.optDouble("longitude");
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_KM * Math.asin(Math.sqrt(Math.min(1, a)));
	}
}
