/*
 * Checks how majors and subjects are chosen and changed, and how home follows the change.
 * Logged-in users get MajorDialogFragment and its subject dialog and store their choice in
 * MyApplication; guests get MajorDialogFragment2 and store ids in the "majorkemu" preferences. The
 * home menu dialog reopens these pickers, and its last-paper item starts the last practised paper
 * for members only. The static helpers log in from a saved account, find a picker's list by its
 * dialog tag, and read home's history list as text.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.MyApplication;

import org.junit.Test;

public class MajorKemuTest extends AppTestBase {

	static MainActivity loggedIn(String phone) {
		saveAccount(phone, "123456");
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		// The wait also needs the nick name, so tests read user info that has been filled and not
		// just the logged-in flag.
		waitFor(() -> app.getLoggedIn() && app.getUserInfo() != null && app.getUserInfo().getNickName() != null);
		return main;
	}

	static ListView pickList(MainActivity main, String tag, int listId) {
		return (ListView) dialogByTag(main, tag).getDialog().findViewById(listId);
	}

	static String homeHistory(MainActivity main) {
		ListView l = (ListView) main.getHomeFragment().getView().findViewById(R.id.sy_block3_listview);
		StringBuilder sb = new StringBuilder();
		// Rows are built with the adapter's getView, so rows that are not laid out are included;
		// with no adapter the result is an empty string.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			sb.append(texts(l.getAdapter().getView(i, null, l)));
		}
		return sb.toString();
	}

	@Test
	public void userWithoutMajorChoosesMajorAndSubject() {
		MainActivity main = loggedIn("13900000003"); // 王五: no major, no subject
		MyApplication app = (MyApplication) main.getApplication();
		GridView block1 = (GridView) main.getHomeFragment().getView().findViewById(R.id.sy_block1);
		clickRow(block1, 0);
		ListView majors = pickList(main, "majorDialog", R.id.major_listview);
		// A logged-in user gets MajorDialogFragment under "majorDialog"; guests get
		// MajorDialogFragment2 under "majorUnloginDialog".
		assertTrue(dialogByTag(main, "majorDialog") instanceof MajorDialogFragment);
		assertTrue(texts(majors.getAdapter().getView(0, null, majors)).contains("建筑工程"));
		clickRow(majors, 0);
		waitFor(() -> main.getFragmentManager().findFragmentByTag("kemuDialog") != null);
		ListView kemus = pickList(main, "kemuDialog", R.id.kemu_listview);
		// The first major offers two subjects; row 1 is the second.
		assertEquals(2, kemus.getAdapter().getCount());
		clickRow(kemus, 1); // 建设工程管理实务
		waitFor(() -> "建设工程管理实务".equals(app.getUserInfo().getKemuName()));
		// The chosen ids are kept in MyApplication as strings: subject 2 under major 1.
		assertEquals("2", app.getKemuId());
		assertEquals("1", app.getMajorId());
		assertNull(main.getFragmentManager().findFragmentByTag("kemuDialog"));

		clickRow(block1, 0); // now past the major and subject gates, at the membership one
		assertTrue(dialogByTag(main, "expiredDialogSyFragment") instanceof ExpiredMemberDialog);
	}

	@Test
	public void guestChoosesThenChangesMajorAndSubjectFromTheMenu() {
		MainActivity main = startMain();
		SharedPreferences prefs = context().getSharedPreferences("majorkemu", Context.MODE_PRIVATE);
		// A guest with no saved subject is shown the major picker on start, before any tap.
		clickRow(pickList(main, "majorUnloginDialog", R.id.major_listview), 0); // 建筑工程
		waitFor(() -> main.getFragmentManager().findFragmentByTag("kemuUnloginDialog") != null);
		clickRow(pickList(main, "kemuUnloginDialog", R.id.kemu_listview), 0); // 建设工程经济
		assertEquals("1", prefs.getString("idmajor", null));
		assertEquals("1", prefs.getString("idkemu", null));

		main.getHomeFragment().getView().findViewById(R.id.menu).performClick();
		dialogByTag(main, "menuDialog").getDialog().findViewById(R.id.sy_menu_changemajor).performClick();
		ListView majors = pickList(main, "majorUnloginDialog", R.id.major_listview);
		assertTrue(dialogByTag(main, "majorUnloginDialog") instanceof MajorDialogFragment2);
		clickRow(majors, 1); // 会计
		// Choosing major row 1 writes idmajor "2" before its subject picker opens, and that major
		// lists only one subject.
		waitFor(() -> "2".equals(prefs.getString("idmajor", null)));
		ListView kemus = pickList(main, "kemuUnloginDialog", R.id.kemu_listview);
		assertEquals(1, kemus.getAdapter().getCount());
		clickRow(kemus, 0); // 经济法基础
		// Picking that subject writes idkemu "3".
		assertEquals("3", prefs.getString("idkemu", null));

		// the home's practice entry now lists the new subject's papers
		clickRow((GridView) main.getHomeFragment().getView().findViewById(R.id.sy_block1), 0);
		SyZtlxEssayUnloginActivity papers = next(main, SyZtlxEssayUnloginActivity.class);
		waitFor(() -> texts(papers.getWindow().getDecorView()).contains("经济法基础练习一"));
		assertFalse(texts(papers.getWindow().getDecorView()).contains("2019年建设工程经济真题"));
	}

	@Test
	public void menuChangesTheSubjectAndTheHomeFollows() throws Exception {
		// One answer in each of two subjects' papers; home history shows only the papers of the
		// current subject.
		practiseOption("13900000001", "123456", "11", "1001");
		practiseOption("13900000001", "123456", "21", "1302");
		MainActivity main = loggedIn("13900000001");
		MyApplication app = (MyApplication) main.getApplication();
		waitFor(() -> homeHistory(main).contains("2019年建设工程经济真题"));
		assertFalse(homeHistory(main).contains("2020年建设工程管理实务真题"));

		main.getHomeFragment().getView().findViewById(R.id.menu).performClick();
		dialogByTag(main, "menuDialog").getDialog().findViewById(R.id.sy_menu_changekemu).performClick();
		ListView kemus = pickList(main, "kemuDialog", R.id.kemu_listview);
		// Opening the subject picker from the menu closes the menu dialog.
		assertNull(main.getFragmentManager().findFragmentByTag("menuDialog"));
		clickRow(kemus, 1); // 建设工程管理实务
		waitFor(() -> "建设工程管理实务".equals(app.getUserInfo().getKemuName()));
		waitFor(() -> homeHistory(main).contains("2020年建设工程管理实务真题"));
		assertFalse(homeHistory(main).contains("2019年建设工程经济真题"));
	}

	@Test
	public void menuContinuesTheLastPaperOnlyWhenLoggedIn() throws Exception {
		MainActivity guest = startMain();
		guest.getHomeFragment().getView().findViewById(R.id.menu).performClick();
		dialogByTag(guest, "menuDialog").getDialog().findViewById(R.id.sy_menu_lastpro).performClick();
		assertEquals("该功能需登录后方可使用!", lastToast());
		// For a guest the item only toasts, and no activity is started.
		assertNull(org.robolectric.Shadows.shadowOf(guest).getNextStartedActivity());

		practiseOption("13900000002", "123456", "11", "1002");
		MainActivity main = loggedIn("13900000002");
		main.getHomeFragment().getView().findViewById(R.id.menu).performClick();
		dialogByTag(main, "menuDialog").getDialog().findViewById(R.id.sy_menu_lastpro).performClick();
		settle();
		assertNull(main.getFragmentManager().findFragmentByTag("menuDialog"));
		DoproZtlxEssayActivity paper = next(main, DoproZtlxEssayActivity.class);
		// For a member it closes the menu and reopens the practised paper, passing idpaper "11" as
		// a String.
		assertEquals("11", paper.getIntent().getSerializableExtra("idpaper"));
		waitFor(() -> texts(paper.getWindow().getDecorView()).contains("2019年建设工程经济真题"));
	}
}
