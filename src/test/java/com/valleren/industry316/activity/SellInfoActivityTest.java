/*
 * Builds SellInfoActivity directly from an intent carrying a Goods parsed from JSON, and checks
 * its text fields, its image tap and its comment tap. The image tap starts ZoomImagesActivity with
 * goodsImg passed through unchanged. The comment tap needs a server, started just for that part
 * and stopped in finally. It opens CommentListFragment with arguments taken from the goods.
 */
package com.valleren.industry316.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valleren.industry316.IndustryApplication;
import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.model.BuySellComment;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.server.IndustryServer;
import com.valleren.industry316.widget.activity.ZoomImagesActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SellInfoActivityTest {
	@Test
	public void showsGoodsAndOpensImagesAndComments() throws Exception {
		Goods goods = new Goods(new JSONObject("{'id':7,'memberId':2,'goodsName':'闸阀','goodsPrice':'860',"
				+ "'businessName':'永泰阀门','goodsDescStr':'不锈钢阀体','goodsImg':'files/a.png,files/b.png'}"));
		SellInfoActivity activity = Robolectric.buildActivity(SellInfoActivity.class,
				new Intent().putExtra("good", goods).putExtra("isMyself", false)).setup().get();
		// Running posted work on the main looper lets the fields fill before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("闸阀", text(activity, R.id.title));
		// The goodsPrice string 860 is shown with a yuan sign in front.
		assertEquals("￥860", text(activity, R.id.price));
		assertEquals("永泰阀门", text(activity, R.id.shopname));
		assertEquals("不锈钢阀体", text(activity, R.id.textDetail));

		activity.findViewById(R.id.imageDetail).performClick();
		Intent zoom = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZoomImagesActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("files/a.png,files/b.png", zoom.getStringExtra("thumbnails"));

		IndustryServer server = Screens.server("{}");
		try {
			// A non-null comment list is stored first so the assert below proves the tap clears
			// it.
			IndustryApplication.getInstance().setComment(new ArrayList<BuySellComment>());
			activity.findViewById(R.id.comment).performClick();
			assertNull(IndustryApplication.getInstance().getComment());
			Screens.waitFor(() -> top(activity) instanceof CommentListFragment);
			Bundle args = top(activity).getArguments();
			// Goods id 7 and memberId 2 reach the fragment as strings.
			assertEquals("7", args.getString("itemID"));
			assertEquals("2", args.getString("itemMemberID"));
			assertEquals(1, args.getInt("type"));
			assertFalse(args.getBoolean("isLogin"));
		} finally {
			server.stop();
		}
	}

	private static Fragment top(SellInfoActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	private static String text(SellInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
