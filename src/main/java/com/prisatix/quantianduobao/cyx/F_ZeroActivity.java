package com.prisatix.quantianduobao.cyx;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The home page's zero purchase: a FragmentZero on its own screen.
 */
public class F_ZeroActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentZero()).commit();
		}
	}
}
