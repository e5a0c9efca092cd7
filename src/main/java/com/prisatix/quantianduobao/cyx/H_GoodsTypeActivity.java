package com.prisatix.quantianduobao.cyx;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Products of a category (whereId "1", typeId) or of a search (whereId "2", content): a FragmentProduct
 * given this screen's extras.
 */
public class H_GoodsTypeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			FragmentProduct fragmentProduct = new FragmentProduct();
			fragmentProduct.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragmentProduct).commit();
		}
	}
}
