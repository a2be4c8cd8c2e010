package com.valleren.industry316.parser;

import android.content.Context;
import android.util.Xml;

import com.valleren.industry316.model.PageConfig;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a page's settings from an asset file such as layout/UserLayout.xml:
 * {@code <page><navi backItem="1" type="1"/><ad type="0" show="0"/></page>}.
 */
public class PageConfigParser {
	private Context context;
	private String path;

	public PageConfigParser(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	/** Missing elements or attributes read as 0. */
	public PageConfig parser() {
		int backItem = 0, naviType = 0, adType = 0, adShow = 0;
		try {
			InputStream in = context.getAssets().open(path);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if ("navi".equals(parser.getName())) {
						backItem = toInt(parser.getAttributeValue(null, "backItem"));
						naviType = toInt(parser.getAttributeValue(null, "type"));
					} else if ("ad".equals(parser.getName())) {
						adType = toInt(parser.getAttributeValue(null, "type"));
						adShow = toInt(parser.getAttributeValue(null, "show"));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new PageConfig(new PageConfig.Navi(backItem, naviType), new PageConfig.Ad(adType, adShow));
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
