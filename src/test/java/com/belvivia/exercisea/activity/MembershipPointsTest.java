/*
 * Covers buying membership with points and the account pages around it. startLoggedIn logs in from
 * a saved account; openMembership goes from home's gated entry through the expired-member dialog
 * to the buy page, and choose taps a price option by its shown text. Tests compare screen values
 * with the stub server's store, which holds the users' points and ledger rows and is changed
 * directly in the ledger test. The scroll test loads the ledger's second page by reporting scroll
 * states to the list.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.Store;

/** Issue 20: membership bought with points, the account page, the points ledger and the ways to earn. */
public class MembershipPointsTest extends AppTestBase {
	static final String ZHANG = "13900000001", LI = "13900000002", PWD = "123456";

	/** Logs in by itself as the saved account and waits until home holds the user. */
	static MainActivity startLoggedIn(String phone) {
		saveAccount(phone, PWD);
		MainActivity main = startMain();
		SyFragment home = main.getHomeFragment();
		// Home's user is awaited as well as the login flag, because tests read home.user right
		// after.
		waitFor(() -> ((MyApplication) main.getApplication()).getLoggedIn() && home.user != null);
		return main;
	}

	static GridView block1(MainActivity main) {
		return (GridView) main.getHomeFragment().getView().findViewById(R.id.sy_block1);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home's gated entry → ExpiredMemberDialog → its buy button → ZhanghuMemberActivity. */
	static ZhanghuMemberActivity openMembership(MainActivity main) {
		clickRow(block1(main), 0);
		DialogFragment expired = dialogByTag(main, "expiredDialogSyFragment");
		String shown = texts(expired.getDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("现已过期"));
		expired.getDialog().findViewById(R.id.id_expired_btn).performClick();
		return next(main, ZhanghuMemberActivity.class);
	}

	/** Taps the option of the grid whose row shows the text (the row as laid out on screen). */
	static void choose(ZhanghuMemberActivity member, String price) {
		GridView grid = (GridView) member.findViewById(R.id.zhanghu_huiyuan_buyChoose);
		// Waiting until every option has a laid-out row lets rowWith find any price in the grid.
		waitFor(() -> grid.getChildCount() == grid.getCount());
		View row = rowWith(grid, price);
		// The adapter position is taken from the row itself, so the click matches the option shown
		// in it.
		int position = grid.getPositionForView(row);
		grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
	}

	@Test
	public void expiredMemberBuysAMonthWithPointsAndTheEntryOpens() throws Exception {
		MainActivity main = startLoggedIn(ZHANG);
		MyApplication app = (MyApplication) main.getApplication();
		ZhanghuMemberActivity member = openMembership(main);
		assertEquals("13900000001", text(member, R.id.zhanghu_huiyuan_nickname));
		int points = server.store().userByPhone(ZHANG).point; // 230, more if the ledger test ran first
		assertEquals("余额" + points + "积分", text(member, R.id.zhanghu_huiyuan_left));

		choose(member, "20积分");
		// Choosing the 20-point option sets the total to 20, and the buy below lowers the balance
		// by that amount.
		assertEquals("总计20积分", text(member, R.id.zhanghu_huiyuan_total));
		AccountTest.pressButton(member, "购买会员");
		waitFor(() -> "购买会员成功!".equals(lastToast()));
		assertTrue(text(member, R.id.zhanghu_huiyuan_left).contains((points - 20) + "积分"));
		// The new end date is today plus one month, e.g. a purchase on 15 March shows 15 April.
		assertEquals(LocalDate.now().plusMonths(1) + "到期,购买后有效期将顺延", text(member, R.id.zhanghu_huiyuan_validDate));
		// The server's ledger gains a -20 row for the monthly purchase.
		assertTrue(post("sy_jifenSplitpageA", ZHANG, PWD).contains("<jifenNum>-20</jifenNum><jifenAct>购买会员(月)</jifenAct>"));

		// home logs in again: the membership holds and the entry opens
		SyFragment home = main.getHomeFragment();
		// Home refreshes the user after the purchase; an expired flag of "0" means membership
		// holds and the gated entry now opens SyZtlxEssayActivity.
		waitFor(() -> "0".equals(home.user.getExpiredFlag()));
		assertEquals(String.valueOf(points - 20), app.getUserInfo().getPoint());
		member.finish();
		clickRow(block1(main), 0);
		next(main, SyZtlxEssayActivity.class);
	}

	@Test
	public void tooFewPointsOffersWaysToEarnAndBuysNothing() throws Exception {
		MainActivity main = startLoggedIn(LI);
		ZhanghuMemberActivity member = openMembership(main);
		// The balance is read before any action, so the final check can show it did not change.
		String points = member.user.getPoint();

		AccountTest.pressButton(member, "购买会员"); // nothing chosen
		assertEquals("请选择购买选项!", lastToast());

		choose(member, "158积分"); // a year costs more than 李四 has
		assertEquals("总计158积分", text(member, R.id.zhanghu_huiyuan_total));
		AccountTest.pressButton(member, "购买会员");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("积分余额不足!", shadowOf(dialog).getMessage().toString());
		// The alert's positive button leads to GetjifenActivity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		next(member, GetjifenActivity.class);
		// The server still reports the same points and an empty validity date, so nothing was
		// bought.
		assertTrue(post("user_loginA", LI, PWD).contains("<point>" + points + "</point><validDate></validDate>"));
	}

	@Test
	public void accountPageShowsTheUserAndCopiesTheReferralCode() {
		MainActivity main = startLoggedIn(LI);
		main.getHomeFragment().getView().findViewById(R.id.login).performClick();
		SyZhanghuActivity account = next(main, SyZhanghuActivity.class);
		assertEquals("*0002", text(account, R.id.zhanghu_nickname));
		assertEquals("建设工程经济", text(account, R.id.zhanghu_kemuname));
		assertEquals("B2C3D4E5F(推荐码)", text(account, R.id.zhanghu_tuijianma));
		String menus = texts(account.findViewById(R.id.zhanghu_point_listview)) + texts(account.findViewById(R.id.zhanghu_member_listview));
		assertTrue(menus, menus.contains("我的积分\n" + server.store().userByPhone(LI).point) && menus.contains("填写可得10积分"));

		// The label adds a suffix to the referral code, but the clipboard receives the bare code.
		account.findViewById(R.id.zhanghu_tuijianma).performClick();
		ClipboardManager clip = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("B2C3D4E5F", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("B2C3D4E5F 已复制", lastToast());
	}

	@Test
	public void pointsLedgerPagesOnScroll() throws Exception {
		Store.User zhang = server.store().userByPhone(ZHANG);
		// Nine one-point entries are added inside the store's monitor; with the user's earlier
		// rows the ledger holds at least 12, more than one page.
		synchronized (server.store()) {
			for (int i = 1; i <= 9; i++)
				server.store().addJifen(zhang, 1, "每日签到" + i, "");
		}
		int rows = (int) server.store().jifenLogs.stream().filter(l -> l.iduser == zhang.id).count(); // 12 or more
		MainActivity main = startLoggedIn(ZHANG);
		main.getHomeFragment().getView().findViewById(R.id.login).performClick();
		SyZhanghuActivity account = next(main, SyZhanghuActivity.class);
		ListView points = (ListView) account.findViewById(R.id.zhanghu_point_listview);
		points.performItemClick(rowWith(points, "我的积分"), 0, 0);
		ZhanghuJifenActivity ledger = next(account, ZhanghuJifenActivity.class);
		waitFor(() -> ledger.items != null && ledger.listView.getAdapter() != null);
		// The first page holds 10 rows, newest first, so the last entry added, 每日签到9, is at the
		// top.
		assertEquals(10, ledger.items.size());
		assertEquals("每日签到9", ledger.items.get(0).getJifenAct());
		assertTrue(texts(rowWith(ledger.listView, "每日签到9")).contains("+1"));

		// The list is moved to its last row, then its scroll listener is sent touch-scroll and
		// idle through AbsListView's reportScrollStateChange by reflection, which loads the next
		// page.
		ledger.listView.setSelection(ledger.listView.getAdapter().getCount() - 1);
		settle();
		for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE })
			ReflectionHelpers.callInstanceMethod(AbsListView.class, ledger.listView, "reportScrollStateChange",
					ClassParameter.from(int.class, state));
		waitFor(() -> ledger.items.size() == rows);
		// With every page loaded, the oldest row, 注册赠送, is last.
		assertEquals("注册赠送", ledger.items.get(rows - 1).getJifenAct());
	}

	@Test
	public void waysToEarnJumpToTheirSections() {
		MainActivity main = startLoggedIn(LI);
		main.getHomeFragment().getView().findViewById(R.id.login).performClick();
		SyZhanghuActivity account = next(main, SyZhanghuActivity.class);
		ListView points = (ListView) account.findViewById(R.id.zhanghu_point_listview);
		points.performItemClick(rowWith(points, "获得积分途径"), 1, 1);
		GetjifenActivity ways = next(account, GetjifenActivity.class);
		// Each pair is a heading row and the text expected at the top of the list after tapping
		// it.
		String[][] jumps = { { "二、自己制作的收藏夹被下载", "2、自己制作的收藏夹被下载图解" }, { "三、纠错被采纳", "3、纠错被采纳图解" },
				{ "一、推广APP", "1、推广 APP" } };
		for (String[] jump : jumps) {
			ways.listView.setSelection(0); // back to the headings
			View heading = rowWith(ways.listView, jump[0]);
			ways.listView.performItemClick(heading, ways.listView.getPositionForView(heading), 0);
			// A tap on a heading scrolls the list so its section's figure row becomes the first
			// child.
			waitFor(() -> texts(ways.listView.getChildAt(0)).startsWith(jump[1]));
		}
	}
}
