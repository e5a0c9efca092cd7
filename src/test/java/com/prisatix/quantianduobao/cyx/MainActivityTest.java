/*
 * Covers MainActivity's own behavior against the Backend: the layout on start, the category
 * drawer, the five tabs, the location client's lifecycle and recreation, search, joining the cart,
 * sharing, saving the reported city and leaving on a double back press. Static members of
 * MainActivity such as typeAdapter, count, dl, jumpFragment, joinCart and showShare are used
 * directly, so each test relies on startMain having built the current instance.
 */
package com.prisatix.quantianduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.prisatix.help.SharePreferenceUtil;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsHomeAndLoadsCategories() throws Exception {
		MainActivity main = startMain();
		assertTrue(main.findViewById(R.id.dl).isShown());
		assertTrue(main.findViewById(R.id.searchET).isShown());
		assertTrue(main.findViewById(R.id.scrollView).isShown());
		ListView typeList = (ListView) main.findViewById(R.id.typeList);
		// Three categories come from the default data.
		assertEquals(3, typeList.getAdapter().getCount());
		assertEquals("电脑办公", ((TextView) typeList.getAdapter().getView(1, null, typeList)).getText().toString());
	}

	@Test
	public void tabsShowTheirFragmentOnce() throws Exception {
		MainActivity main = startMain();
		int[] tabs = { R.id.homeLin, R.id.newestLin, R.id.proLin, R.id.sunLin, R.id.centerLin };
		int[] icons = { R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5 };
		int[] texts = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
		int[] selected = { R.drawable.home_y, R.drawable.newest_y, R.drawable.pro_y, R.drawable.zero_y, R.drawable.center_y };
		int[] colors = { R.color.darkRed, R.color.hometwo, R.color.homeone, R.color.homethree, R.color.homefour };
		// Round 0 taps the tab bar and round 1 calls jumpFragment, each going from the last tab to
		// the first; the fragments made in round 0 are reused in round 1.
		for (int round = 0; round < 2; round++) {
			for (int tab = 4; tab >= 0; tab--) {
				if (round == 0) {
					main.findViewById(tabs[tab]).performClick();
				} else {
					MainActivity.jumpFragment(tab);
				}
				idle(0);
				for (int i = 0; i < 5; i++) {
					int icon = background(main.findViewById(icons[i]));
					// Only the selected tab has its selected icon and its own text color; every
					// other tab uses lightGray.
					assertEquals(i == tab, icon == selected[i]);
					int color = main.getResources().getColor(i == tab ? colors[i] : R.color.lightGray);
					assertEquals(color, ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
				}
				List<Fragment> shown = new java.util.ArrayList<Fragment>();
				for (Fragment f : main.getSupportFragmentManager().getFragments()) {
					if (f != null && f.isVisible()) {
						shown.add(f);
					}
				}
				// Exactly one fragment is visible after each switch.
				assertEquals(1, shown.size());
				assertEquals(new Class<?>[] { FragmentHomepage.class, FragmentNewest.class, FragmentProduct.class,
						FragmentZero.class, FragmentCenter.class }[tab], shown.get(0).getClass());
			}
		}
		// Five fragments after ten switches show that each tab's fragment is created once and
		// afterwards only shown or hidden.
		assertEquals(5, main.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void restartStopsTheLastLocationClientAndRecreateShowsOneHome() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// mLocationClient is private, so reflection keeps the first instance to check that it
		// stopped.
		Field client = MainActivity.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		LocationClient first = (LocationClient) client.get(controller.get());
		// After stop, restart and start the first client must no longer run; recreate must leave a
		// single home view in ll_main_container.
		controller.stop().restart().start();
		assertFalse(first.isStarted());
		controller.recreate();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.ll_main_container)).getChildCount());
	}

	@Test
	public void categoryRowOpensItsProducts() throws Exception {
		MainActivity main = startMain();
		ListView typeList = (ListView) main.findViewById(R.id.typeList);
		// Row 2 opens its category's products with whereId 1 and that row's typeId, 3.
		typeList.performItemClick(null, 2, 2);
		Intent intent = nextStarted();
		assertEquals(H_GoodsTypeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("whereId"));
		assertEquals("3", intent.getStringExtra("typeId"));
	}

	@Test
	public void searchSendsTrimmedKeywordClearsBoxAndHidesKeyboard() throws Exception {
		MainActivity main = startMain();
		EditText searchET = (EditText) main.findViewById(R.id.searchET);
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A padded keyword and an empty one are each sent trimmed, and an empty keyword still
		// opens the search screen; after each tap the keyboard hides and the box is cleared.
		for (String typed : new String[] { "  电脑 ", "" }) {
			searchET.setText(typed);
			imm.showSoftInput(searchET, 0);
			main.findViewById(R.id.searchImg).performClick();
			assertFalse(shadowOf(imm).isSoftInputVisible());
			Intent intent = nextStarted();
			assertEquals(H_GoodsTypeActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("2", intent.getStringExtra("whereId"));
			assertEquals(typed.trim(), intent.getStringExtra("content"));
			// The box is checked only after a second of simulated time has passed.
			idle(1);
			assertEquals("", searchET.getText().toString());
		}
		imm.showSoftInput(searchET, 0);
		// Tapping myRel also hides the keyboard.
		main.findViewById(R.id.myRel).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void joinCartAddsAndRecountsTheCart() throws Exception {
		MainActivity main = startMain();
		SharePreferenceUtil.saveToSP(main, "memberId", "M1");
		// With a saved memberId the success toast appears and MainActivity.count then becomes 1.
		MainActivity.joinCart("104");
		waitFor(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> MainActivity.count == 1);
	}

	@Test
	public void shareOpensTheChooserWithTitleTextAndLink() throws Exception {
		startMain();
		MainActivity.showShare();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("全天夺宝分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("欢迎使用全天夺宝app，好礼等您来拿。\nhttp://share.example/app/appDetail.aspx?id=4720",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Answers every position with one city, as a device's geocoder would. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// A latitude above 22 gives the first city, any other the second; the test's 22.54
			// gives the first.
			Address address = new Address(Locale.CHINA);
			address.setLocality(latitude > 22 ? "深圳市" : "海口市");
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void startSavesTheReportedCity() throws Exception {
		// Location permissions are granted and a GPS fix simulated before start, so the activity's
		// lookup finds the fix and the geocoder shadow turns it into the saved city.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(22.54);
		location.setLongitude(114.06);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		final MainActivity main = startMain();
		waitFor(() -> "深圳市".equals(SharePreferenceUtil.getFromSP(main, "city")));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the press-again toast and does not finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 2.3 seconds exceed the two-second window, so the next press counts as a new first press.
		Thread.sleep(2300);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		// The third press follows the second at once and leaves; this manager turns System.exit
		// into a SecurityException so the test JVM keeps running, and the activity must still be
		// finishing.
		SecurityManager noExit = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(noExit);
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
	}
}
