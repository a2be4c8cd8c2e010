package com.valleren.industry316.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.valleren.industry316.R;

/**
 * 产品详情 as an activity: the goods in the "good" extra, shown by SupplySamuluDetailFragment in
 * R.id.fragment, where the goods' comment list opens too.
 */
public class SellInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellinfo_detail_layout);
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("goods", getIntent().getSerializableExtra("good"));
			Fragment fragment = new SupplySamuluDetailFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
		}
	}
}
