/*
 * Drives the countdown screens against the Backend's JSON data: the newest tab's list,
 * ProductInfoActivity, and the zero-price list and its detail. soon sets one item's offset to 30
 * seconds so its countdown ends within a test, and idle then moves the simulated clock past that
 * point. Each test checks the running text first and then the text and background after the end,
 * without reloading the screen.
 */
package com.prisatix.quantianduobao.cyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CountdownScreensTest extends AppTestBase {

	/** Moves an item's time to 30 s from now: time enough to see it run, and then end. */
	void soon(String items, int index, String field) {
		backend.data.getAsJsonArray(items).get(index).getAsJsonObject().addProperty(field, 30);
	}

	@Test
	public void newestTabCountsDownToTheWinnerAndOpensTheTerm() throws Exception {
		soon("terms", 0, "GainOffset");
		MainActivity main = startMain();
		// jumpFragment(1) switches to the newest tab, and idle(0) runs that fragment transaction
		// so fragment 1 has a view whose first child is the list.
		MainActivity.jumpFragment(1);
		idle(0);
		final ListView list = (ListView) ((android.view.ViewGroup) main.getSupportFragmentManager().getFragments().get(1).getView()).getChildAt(0);
		// Row 2 is already revealed while row 1 still counts down in minutes and seconds.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("中奖 - 老王", text(list.getChildAt(2), R.id.timeTV));
		assertEquals(R.drawable.time_back_y, background(list.getChildAt(2).findViewById(R.id.timeTV)));
		assertTrue(text(list.getChildAt(1), R.id.timeTV).matches("0 : \\d+ : \\d+"));
		// 90 seconds of simulated time carry row 1's countdown to its end, after which it shows
		// its winner with the same background as row 2.
		idle(90);
		assertEquals("中奖 - 小明", text(list.getChildAt(1), R.id.timeTV));
		assertEquals(R.drawable.time_back_y, background(list.getChildAt(1).findViewById(R.id.timeTV)));
		// A row opens ProductInfoActivity by term id, hence whereId 0 and the term id T2.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = nextStarted();
		assertEquals(ProductInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("0", intent.getStringExtra("whereId"));
		assertEquals("T2", intent.getStringExtra("p_pt_id"));
	}

	@Test
	public void productInfoAddsToCartThenShowsTheWinnerWhenItsCountdownEnds() throws Exception {
		soon("terms", 1, "GainOffset");
		startMain();
		// The member id is saved before the add tap, so the cart call runs as member M1.
		com.prisatix.help.SharePreferenceUtil.saveToSP(MainActivity.main, "memberId", "M1");
		// whereId 1 makes p_pt_id a product id, so the screen shows that product's current term.
		Intent intent = new Intent().putExtra("whereId", "1").putExtra("p_pt_id", "104");
		final ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
		waitFor(() -> text(info.getWindow().getDecorView(), R.id.nameTV).equals("笔记本电脑"));
		assertTrue(ProductInfoActivity.timeLin.isShown());
		// Only the prefix is fixed because the seconds depend on how long loading took.
		assertTrue(text(ProductInfoActivity.timeLin, R.id.timeTV).startsWith("揭晓倒计时0 分 "));
		info.findViewById(R.id.addBtn).performClick();
		waitFor(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		// After the countdown ends, the same screen switches to the winner panel without another
		// request.
		idle(90);
		assertEquals(View.GONE, ProductInfoActivity.linOne.getVisibility());
		assertEquals(View.GONE, ProductInfoActivity.timeLin.getVisibility());
		assertTrue(ProductInfoActivity.ifendLin.isShown());
		assertEquals("中奖 - 阿花", text(ProductInfoActivity.ifendLin, R.id.winTV));
	}

	@Test
	public void productInfoOfARevealedTermShowsTheWinnerAndAnUnknownOneTheMsg() throws Exception {
		Intent intent = new Intent().putExtra("whereId", "0").putExtra("p_pt_id", "T3");
		final ProductInfoActivity info = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
		// An already revealed term never shows the countdown: the first state reached is the
		// winner panel.
		waitFor(() -> ProductInfoActivity.ifendLin.isShown());
		assertFalse(ProductInfoActivity.linOne.isShown());
		assertEquals("空气净化器", text(info.getWindow().getDecorView(), R.id.nameTV));
		// An unknown term id gets a res other than 1, so the server's msg appears as a toast.
		Robolectric.buildActivity(ProductInfoActivity.class, intent.putExtra("p_pt_id", "T404")).setup();
		waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds the zero-price list with its second item ending 30 seconds from now and waits for all
	 * three rows.
	 */
	ListView zeroList() throws Exception {
		soon("zero", 1, "EndOffset");
		F_ZeroActivity zero = Robolectric.buildActivity(F_ZeroActivity.class).setup().get();
		// idle(0) commits the fragment transaction so getFragments returns the list's fragment.
		idle(0);
		final ListView list = (ListView) ((android.view.ViewGroup) zero.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
		waitFor(() -> list.getChildCount() == 3);
		return list;
	}

	@Test
	public void zeroItemsCountDownToTheirEndAndOpenTheirDetail() throws Exception {
		ListView list = zeroList();
		View running = list.getChildAt(0), soon = list.getChildAt(1), ended = list.getChildAt(2);
		// A running item reads days, hours, minutes and seconds with the join button text, while
		// an ended item shows the ended text, the detail button and the f_zero_img1_w background.
		assertTrue(text(running, R.id.timeTV).matches("1 天 2 时 \\d+ 分 \\d+ 秒 "));
		assertEquals("立即夺宝", text(running, R.id.indianaBtn));
		assertEquals("已结束", text(ended, R.id.timeTV));
		assertEquals("查看详情", text(ended, R.id.indianaBtn));
		assertEquals(R.drawable.f_zero_img1_w, background(ended.findViewById(R.id.img1)));
		// 40 seconds pass the 30-second end set by zeroList, so the middle row turns into the
		// ended state in place.
		idle(40);
		assertEquals("已结束", text(soon, R.id.timeTV));
		assertEquals("查看详情", text(soon, R.id.indianaBtn));
		assertEquals(R.drawable.f_zero_img1_w, background(soon.findViewById(R.id.img1)));
		// The info extra carries the item as a string, checked here only for its title.
		running.findViewById(R.id.indianaBtn).performClick();
		Intent intent = nextStarted();
		assertEquals(F_ZeroProInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("info").contains("0元抢充电宝"));
	}

	@Test
	public void zeroDetailCountsDownThenShowsItsEnd() throws Exception {
		ListView list = zeroList();
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The detail is built from the intent that the row click started, so it shows the same
		// item.
		F_ZeroProInfoActivity detail = Robolectric.buildActivity(F_ZeroProInfoActivity.class, nextStarted()).setup().get();
		assertEquals("0元抢保温杯", text(detail.getWindow().getDecorView(), R.id.nameTV));
		assertFalse(F_ZeroProInfoActivity.ifendLin.isShown());
		// The detail shares the item's 30-second end and reaches its end state without being
		// reopened.
		idle(40);
		assertTrue(F_ZeroProInfoActivity.ifendLin.isShown());
		assertEquals(R.drawable.f_zero_img1_w, background(F_ZeroProInfoActivity.img1));
		assertEquals("已结束", text(detail.getWindow().getDecorView(), R.id.timeTV));
	}
}
