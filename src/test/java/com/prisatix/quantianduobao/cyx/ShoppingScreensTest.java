/*
 * Robolectric tests that drive the shopping screens against the local HTTP backend: the products
 * grid, search by type or keyword, the member center rows, login leading to a filled cart, and the
 * titled and web screens. Answers arrive on the main looper after a round trip, so the tests poll
 * adapter counts, toasts or finishing state with waitFor, and shown and name read rows through
 * each list's adapter.
 */
package com.prisatix.quantianduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prisatix.help.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShoppingScreensTest extends AppTestBase {

	/** The list of the fragment that the activity added last, once it holds count rows. */
	static AdapterView<?> shown(FragmentActivity activity, int count) throws Exception {
		idle(0);
		java.util.List<?> added = activity.getSupportFragmentManager().getFragments();
		// Takes the fragment added last and expects the first child of its root view to be the
		// list; any other layout makes this cast throw.
		ViewGroup view = (ViewGroup) ((android.support.v4.app.Fragment) added.get(added.size() - 1)).getView();
		final AdapterView<?> list = (AdapterView<?>) view.getChildAt(0);
		// Rows arrive only after the answer is parsed, so the count is polled, and it must match
		// exactly: fewer or more rows keep it waiting.
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	static String name(AdapterView<?> list, int position) {
		// Asks the adapter for a fresh row, with no view to reuse, and reads the name label from
		// it.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.nameTV)).getText().toString();
	}

	@Test
	public void productsTabShowsAllProductsAndOpensOne() throws Exception {
		MainActivity main = startMain();
		MainActivity.jumpFragment(2);
		AdapterView<?> grid = shown(main, 8);
		assertEquals("智能手机", name(grid, 0));
		// Clicks position 3, the fourth product, whose extras must name it by id 108 with whereId
		// 1.
		grid.performItemClick(null, 3, 3);
		Intent intent = nextStarted();
		assertEquals(ProductInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("whereId"));
		assertEquals("108", intent.getStringExtra("p_pt_id"));
	}

	@Test
	public void goodsTypeFiltersByTypeOrKeyword() throws Exception {
		// Each row holds whereId, the extra's name, its value and the expected row count; an empty
		// keyword expects 8 rows, as many as the products tab shows.
		String[][] searches = { { "1", "typeId", "2", "3" }, { "2", "content", "电脑", "2" }, { "2", "content", "", "8" } };
		for (String[] s : searches) {
			Intent intent = new Intent().putExtra("whereId", s[0]).putExtra(s[1], s[2]);
			shown(Robolectric.buildActivity(H_GoodsTypeActivity.class, intent).setup().get(), Integer.parseInt(s[3]));
		}
		Intent none = new Intent().putExtra("whereId", "2").putExtra("content", "钢琴");
		Robolectric.buildActivity(H_GoodsTypeActivity.class, none).setup();
		// A keyword that no product has gives no list to count, so the no-data toast is what the
		// test waits for.
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void centerRowsOpenLoginOrCartMessagesAndShare() throws Exception {
		MainActivity main = startMain();
		MainActivity.jumpFragment(4);
		idle(0);
		Class<?>[] opened = { Center_LoginActivity.class, Center_FuncEightActivity.class, Center_CartActivity.class };
		int[] rows = { R.id.loginTV, R.id.messTV, R.id.loginTV };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
			// Stored after the first click, so the later clicks expect the signed-in targets, and
			// the same login row then opens the cart.
			SharePreferenceUtil.saveToSP(main, "memberId", "M1");
		}
		main.findViewById(R.id.shareTV).performClick();
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
	}

	@Test
	public void loginKeepsMemberIdSoThatTheCartFillsAndShows() throws Exception {
		startMain();
		Center_LoginActivity login = Robolectric.buildActivity(Center_LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.accountET)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwordET)).setText("654321");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password must leave the screen open after the error toast.
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.passwordET)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(login::isFinishing);
		// Only the good password closes the screen and leaves member id M1 stored, which joinCart
		// and the cart list then rely on.
		assertEquals("M1", SharePreferenceUtil.getFromSP(login, "memberId"));
		MainActivity.joinCart("107");
		waitFor(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		Center_CartActivity cart = Robolectric.buildActivity(Center_CartActivity.class).setup().get();
		// The cart's content view is itself the list, so it is the first child of the content
		// frame.
		AdapterView<?> list = (AdapterView<?>) ((ViewGroup) cart.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("电饭煲", name(list, 0));
	}

	@Test
	public void titledScreensAndTheWebPage() throws Exception {
		Intent intent = new Intent().putExtra("toid", "ad-spring").putExtra("title", "广告");
		Center_Set_WebActivity web = Robolectric.buildActivity(Center_Set_WebActivity.class, intent).setup().get();
		assertEquals("广告", web.getTitle().toString());
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(backend.base + "web/page.aspx?toid=ad-spring", shadowOf(view).getLastLoadedUrl());
		assertEquals("消息", Robolectric.buildActivity(Center_FuncEightActivity.class).setup().get().getTitle().toString());
		assertEquals("晒单", Robolectric.buildActivity(F_TheSunActivity.class).setup().get().getTitle().toString());
	}
}
