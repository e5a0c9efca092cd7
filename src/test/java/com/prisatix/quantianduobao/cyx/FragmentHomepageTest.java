/*
 * Exercises FragmentHomepage inside MainActivity against the Backend: the ad pager and its dots,
 * the scrolling winner line, the newest section's countdowns, paging the product grid on pull-up,
 * failed and empty loads, each tap target, the version check with UpdateService, and the
 * cache-clearing sheet. startHome waits until the grid, the newest section and the pager all have
 * data. pull calls the scroll view's refresh listener directly instead of simulating a drag.
 */
package com.prisatix.quantianduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prisatix.help.SharePreferenceUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FragmentHomepageTest extends AppTestBase {
	/**
	 * Set by startHome; tests that call startMain directly leave them null.
	 */
	MainActivity main;
	FragmentHomepage home;

	View startHome() throws Exception {
		main = startMain();
		home = (FragmentHomepage) main.getSupportFragmentManager().getFragments().get(0);
		final View view = home.getView();
		// All three are awaited before any check; with the default data the first page holds 6
		// products.
		waitFor(() -> grid(view).getAdapter().getCount() == 6 && view.findViewById(R.id.nallLin).isShown()
				&& ((ViewPager) view.findViewById(R.id.viewpager)).getAdapter() != null);
		return view;
	}

	static AdapterView<?> grid(View view) {
		return (AdapterView<?>) view.findViewById(R.id.productGrid);
	}

	/** The pull listener that FragmentHomepage gives its scroll view, as a pull gesture calls it. */
	static void pull(View view, boolean down) throws Exception {
		PullToRefreshBase<ScrollView> scrollView = (PullToRefreshBase<ScrollView>) view.findViewById(R.id.scrollView);
		// The listener sits in a private field of PullToRefreshBase, so it is read by reflection
		// and called without any touch handling.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ScrollView> listener = (PullToRefreshBase.OnRefreshListener2<ScrollView>) field.get(scrollView);
		if (down) {
			listener.onPullDownToRefresh(scrollView);
		} else {
			listener.onPullUpToRefresh(scrollView);
		}
	}

	@Test
	public void homeShowsAdsHornAndNewestCountdownsAndReloadsOnPullDown() throws Exception {
		backend.data.getAsJsonArray("terms").get(0).getAsJsonObject().addProperty("GainOffset", 30);
		final View view = startHome();
		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) view.findViewById(R.id.custom_space);
		// Two ads in the default data give two pages and two dots.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// After 3 seconds the pager has moved from page 0 to page 1 by itself and the second dot
		// shows focused.
		idle(3);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.dot_focused, background(dots.getChildAt(1)));
		assertTrue(text(view, R.id.rollTV).matches("恭喜 老王 于 \\S+ \\S+ 获得 空气净化器"));
		assertEquals("笔记本电脑", text(view, R.id.ntitle1TV));
		assertEquals("智能手机", text(view, R.id.ntitle2TV));
		assertEquals("中奖  - 老王", text(view, R.id.ntime3TV));
		assertTrue(text(view, R.id.ntime2TV).matches("0 分 \\d+ 秒 \\d+"));
		// 90 seconds end the 30-second term: its slot turns into the winner text with the
		// time_back_y background, while the first slot still reads 3 or 4 minutes.
		idle(90);
		assertEquals("中奖 - 小明", text(view, R.id.ntime2TV));
		assertEquals(R.drawable.time_back_y, background(view.findViewById(R.id.ntime2TV)));
		assertTrue(text(view, R.id.ntime1TV).matches("[34] 分 \\d+ 秒 \\d+"));

		// An empty terms array makes the reload find no newest terms, so pull-down must hide the
		// newest section.
		backend.data.add("terms", new JsonArray());
		pull(view, true);
		waitFor(() -> !view.findViewById(R.id.nallLin).isShown());
	}

	@Test
	public void productGridPagesOnPullUpAndStopsOnAShortPage() throws Exception {
		final View view = startHome();
		// The second page brings the grid from 6 to 8, so it is shorter than the first page.
		pull(view, false);
		waitFor(() -> grid(view).getAdapter().getCount() == 8);
		JsonArray products = backend.data.getAsJsonArray("products");
		// Six more products would fill another page, but the grid has already seen a short page (2
		// below 6) and must not ask again.
		for (int i = 0; i < 6; i++) {
			products.add(products.get(i));
		}
		pull(view, false);
		// The real sleep and idle give any request time to answer, so the unchanged count shows
		// nothing was added.
		Thread.sleep(1000);
		idle(1);
		assertEquals(8, grid(view).getAdapter().getCount());
	}

	@Test
	public void aMissingPageOrAFailedLoadEndsSpinnerAndDialogWithAMessage() throws Exception {
		JsonArray products = backend.data.getAsJsonArray("products");
		// Four extra products make 12, two full pages of 6, so the third pull-up finds an empty
		// page.
		for (int i = 0; i < 4; i++) {
			products.add(products.get(i));
		}
		final View view = startHome();
		pull(view, false);
		waitFor(() -> grid(view).getAdapter().getCount() == 12);
		final PullToRefreshBase<?> scrollView = (PullToRefreshBase<?>) view.findViewById(R.id.scrollView);
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED); // no endless header animation for idle()
		scrollView.setRefreshing(false);
		pull(view, false);
		// The empty page shows the no-data toast, must still end refreshing, and leaves the count
		// at 12.
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) && !scrollView.isRefreshing());
		assertEquals(12, grid(view).getAdapter().getCount());
		// With the backend stopped, a full reload fails: its dialog must close with no no-data
		// toast, and a failed pull-up must still end refreshing.
		backend.stop();
		home.gainAllData();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		scrollView.setRefreshing(false);
		pull(view, false);
		waitFor(() -> !scrollView.isRefreshing());
	}

	/**
	 * extras holds name and value pairs; a null value asserts that the extra is absent.
	 */
	void assertOpens(View clicked, Class<?> screen, String... extras) {
		clicked.performClick();
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
		}
	}

	@Test
	public void tapsOpenTheirScreens() throws Exception {
		View view = startHome();
		// Grid position 1 opens product 104 by product id, hence whereId 1.
		grid(view).performItemClick(null, 1, 1);
		Intent product = nextStarted();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1", product.getStringExtra("whereId"));
		assertEquals("104", product.getStringExtra("p_pt_id"));
		assertOpens(view.findViewById(R.id.item1Lin), ProductInfoActivity.class, "whereId", "0", "p_pt_id", "T2");
		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		// The first ad opens a product with no whereId, the second a web page by its toid.
		assertOpens(pager.getChildAt(0), ProductInfoActivity.class, "whereId", null, "p_pt_id", "102");
		assertOpens(pager.getChildAt(1), Center_Set_WebActivity.class, "toid", "ad-spring", "title", "广告");
		assertOpens(view.findViewById(R.id.ruleLin), Center_Set_WebActivity.class, "toid", "9822dcec-a3c6-4b09-a167-c2fc94f7de21", "title", "夺宝规则");
		assertOpens(view.findViewById(R.id.cusserLin), Center_Set_WebActivity.class, "toid", "9822dcec-a3c6-4b09-a167-c2fc94f7de22", "title", "常规问题");
		assertOpens(view.findViewById(R.id.huodongLin), Center_Set_WebActivity.class, "toid", "c31e0a4e-2777-4a01-8005-4bf5b3d3fe43", "title", "活动");
		assertOpens(view.findViewById(R.id.messRel), Center_FuncEightActivity.class);
		assertOpens(view.findViewById(R.id.typeLin), F_TheSunActivity.class);
		// Without a saved memberId the recharge tap goes to login; once one is saved, it goes to
		// the cart.
		assertOpens(view.findViewById(R.id.rechargeLin), Center_LoginActivity.class);
		SharePreferenceUtil.saveToSP(main, "memberId", "M1");
		assertOpens(view.findViewById(R.id.rechargeLin), Center_CartActivity.class);
		assertOpens(view.findViewById(R.id.zeroLin), F_ZeroActivity.class);
		// The search bar opens the side drawer instead of another screen.
		view.findViewById(R.id.searchRel).performClick();
		assertTrue(MainActivity.dl.isOpen());
		view.findViewById(R.id.newestLin).performClick();
		// idle(0) runs the fragment switch before visibility is checked.
		idle(0);
		assertFalse(home.isVisible());
		assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
		view.findViewById(R.id.allproLin).performClick();
		idle(0);
		// The all-products link shows the third fragment, a FragmentProduct.
		assertTrue(main.getSupportFragmentManager().getFragments().get(2) instanceof FragmentProduct);
		assertTrue(main.getSupportFragmentManager().getFragments().get(2).isVisible());
	}

	@Test
	public void newerVersionStartsUpdateServiceElseOldApkIsDeleted() throws Exception {
		// The default data offers a newer version, so a plain alert rather than the progress
		// dialog asks to update.
		startMain();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals(backend.base + "download/app.apk", update.getStringExtra("apkUrl"));
		// onHandleIntent is called directly so the download runs synchronously; the file name
		// comes from app_name and the download folder.
		Robolectric.setupService(UpdateService.class).onHandleIntent(update);
		final File apk = new File(Environment.getExternalStorageDirectory(), "jutaoapp/download/全天夺宝.apk");
		assertTrue(apk.exists());
		assertEquals("application/vnd.android.package-archive", nextStarted().getType());

		// With ver_and 1 the app counts as current, so a fresh start deletes the leftover apk and
		// the latest alert is a ProgressDialog.
		backend.data.getAsJsonObject("version").addProperty("ver_and", "1");
		ShadowDialog.reset();
		startMain();
		waitFor(() -> !apk.exists());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void popWinConfirmClearsTheCaches() throws Exception {
		startHome();
		// A file placed in the bitmap cache folder, which confirming the sheet must delete.
		File cached = new File(main.getCacheDir(), "xbitmap/cached");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		home.popWin();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet's content layout holds its items, and item 1 is the confirm button.
		ViewGroup items = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("确认", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(1).performClick();
		assertFalse(cached.exists());
		assertFalse(sheet.isShowing());
	}
}
