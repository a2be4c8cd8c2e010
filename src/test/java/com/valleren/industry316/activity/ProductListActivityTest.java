/*
 * Follows a category tap from the product-category screen into ProductListActivity, then a goods
 * row into SellInfoActivity, against a server seeded with the shared DATA. Only the two top-level
 * categories (parentCode '0') become rows, and category '01' has two goods, so both waits count to
 * 2. The server is stopped in finally because this class has no @After hook.
 */
package com.valleren.industry316.activity;

import static com.valleren.industry316.activity.ProductThirdCataListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.Screens;
import com.valleren.industry316.model.Goods;
import com.valleren.industry316.server.IndustryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
	@Test
	public void categoryTapListsItsGoodsAndRowOpensSellInfo() throws Exception {
		IndustryServer server = Screens.server(DATA);
		try {
			MainActivity main = openCategories();
			Screens.waitFor(() -> rows(main).getCount() == 2);
			rows(main).performItemClick(null, 0, 0);
			Screens.waitFor(() -> top(main) instanceof ProductListActivity);
			ProductListActivity list = (ProductListActivity) top(main);
			assertEquals("01", list.getArguments().getString("cataCode"));
			ListView goods = (ListView) list.getView().findViewById(R.id.list);
			Screens.waitFor(() -> goods.getCount() == 2);
			assertEquals("截止阀", ((TextView) goods.getAdapter().getView(1, null, goods).findViewById(R.id.title)).getText());
			// Position 1 is the goods with id 2, which must arrive as the intent's 'good' extra.
			goods.performItemClick(null, 1, 1);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(SellInfoActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(2, ((Goods) intent.getSerializableExtra("good")).getId());
		} finally {
			server.stop();
		}
	}
}
