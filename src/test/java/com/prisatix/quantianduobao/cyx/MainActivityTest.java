package com.prisatix.quantianduobao.cyx;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startLoadsCategories() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView typeList = (ListView) main.findViewById(R.id.typeList);
		waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 3);
		System.out.println("now=" + System.currentTimeMillis() + " " + new java.util.Date());
	}
}
