/*
 * Exercises the member-only history and search screens against the stub server. Both accounts are
 * made members once for the class, each test writes its server records with post, then drives the
 * app's activities and compares what they show, and the intents they start, with the server's
 * store. The history test checks row order, labels and which activity each row opens; the search
 * tests cover history and popular chips, results, collecting, the answer dialog, clearing history
 * and an empty search. openSearch and clickText are shared by the search tests.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.Part2;

/** Issue 18: history (SyLishiActivity) and search (SySousuoActivity), opened from home. */
public class HistorySearchTest extends AppTestBase {
	/**
	 * Separate accounts keep the history test's records out of the search user's history and
	 * results.
	 */
	static final String HISTORY = "13900000001", SEARCH = "13900000002", PW = "123456";

	@BeforeClass
	public static void members() throws Exception {
		// Runs once before every test here: each account buys membership with 20 points, so it
		// gets past the membership gate on home.
		post("user_buyHuiyuanA", HISTORY, PW, "jifen", "20");
		post("user_buyHuiyuanA", SEARCH, PW, "jifen", "20");
	}

	@Test
	public void historyListsRecentPapersAndATapOpensThemByType() throws Exception {
		// Three records are posted in the order practice, recitation, exam; the list below shows
		// them in reverse order of these posts.
		post("user_doproztlxessayA", HISTORY, PW, "idpaper", "11");
		post("user_beiticontentessayA", HISTORY, PW, "idpaper", "11", "showAll", "0");
		post("user_doproztkcessayA", HISTORY, PW, "idpaper", "12");
		MainActivity main = startAsMember(HISTORY, PW);
		main.getHomeFragment().getView().findViewById(R.id.history_title).performClick();
		SyLishiActivity a = next(main, SyLishiActivity.class);

		ListView lv = a.findViewById(R.id.sy_lishi_listview);
		rowWith(lv, "建设工程经济模拟考场一");
		String[][] rows = { { "建设工程经济模拟考场一", "考场", "12" }, { "2019年建设工程经济真题", "背题", "11" },
				{ "2019年建设工程经济真题", "练习", "11" } };
		Class<?>[] opens = { DoproZtkcEssayActivity.class, BeitiContentActivity.class, DoproZtlxEssayActivity.class };
		assertEquals(3, lv.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = lv.getChildAt(i);
			String shown = texts(row);
			assertTrue(shown, shown.startsWith(rows[i][0] + "\n" + rows[i][1] + "\n"));
			// Each click starts an activity; getNextStartedActivity takes that intent off the
			// shadow's queue, so the next pass reads only its own row's intent.
			lv.performItemClick(row, i, i);
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(opens[i].getName(), intent.getComponent().getClassName());
			// The extra is compared with a String, so each row must put idpaper into its intent as
			// a String.
			assertEquals(rows[i][2], intent.getSerializableExtra("idpaper"));
		}

		// The history icon is a second entry that opens the same activity.
		main.getHomeFragment().getView().findViewById(R.id.history).performClick();
		assertEquals(SyLishiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchShowsChipsFindsCollectsViewsAndClearsHistory() throws Exception {
		SySousuoActivity a = openSearch();
		GridView history = a.findViewById(R.id.sy_sousuo_lishi_grid), popular = a.findViewById(R.id.sy_sousuo_dajia_grid);
		rowWith(history, "利率");
		rowWith(popular, "利率");
		// The two grids differ: 利率 is in both, 折旧 only in the popular grid.
		assertFalse("only popular has it", texts(history).contains("折旧"));
		// Tapping a popular chip fills the input with its keyword and runs the search.
		rowWith(popular, "折旧").findViewById(R.id.sy_sousuo_grid_item).performClick();

		ListView results = a.findViewById(R.id.sy_sousuo_listview);
		View row = rowWith(results, "下列属于固定资产折旧方法中加速折旧法的是哪一项");
		assertEquals("折旧", a.searchInput.getText().toString());
		// Results are grouped under a question-type heading with a count line before the question
		// rows.
		assertTrue(texts(results), texts(results).startsWith("单项选择题\n(共1题)\n"));
		// Once results show, the history block is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.sy_sousuo_lishi_block).getVisibility());

		TextView collect = row.findViewById(R.id.sy_sousuo_collectBtn);
		assertEquals("收藏", collect.getText().toString());
		collect.performClick();
		waitFor(() -> "已收藏".equals(collect.getText().toString()));
		// Collecting round-trips through the server: the store gains the record after the first
		// tap and loses it after the second, and the button text flips at each step.
		assertNotNull(server.store().collectOf(2, 's', 112));
		collect.performClick();
		waitFor(() -> "收藏".equals(collect.getText().toString()));
		assertNull(server.store().collectOf(2, 's', 112));

		row.findViewById(R.id.sy_sousuo_showansBtn).performClick();
		String shown = dialogText(a, "ShowAnsSySousuoDialog", "下列属于固定资产折旧方法中加速折旧法的是哪一项");
		assertTrue(shown, shown.contains("解析:"));

		// Clearing the input brings the history block back; the 清空 label inside it then empties
		// both the grid and the server's history.
		a.findViewById(R.id.sy_sousuo_clear).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sy_sousuo_lishi_block).getVisibility());
		clickText(a.findViewById(R.id.sy_sousuo_lishi_block), "清空");
		waitFor(() -> history.getAdapter().getCount() == 0);
		assertTrue(Part2.history(server.store(), 2, "sy", 12).isEmpty());
	}

	@Test
	public void aHistoryChipSearchesItsKeywordAndAnEmptySearchShowsNoRows() throws Exception {
		// Posting a search first gives the search user a history chip for 利率.
		post("sy_sousuosyA", SEARCH, PW, "sousuotype", "q", "sousuoInput", "利率");
		SySousuoActivity a = openSearch();
		ListView results = a.findViewById(R.id.sy_sousuo_listview);
		rowWith(a.findViewById(R.id.sy_sousuo_lishi_grid), "利率").findViewById(R.id.sy_sousuo_grid_item).performClick();
		rowWith(results, "名义利率12%");
		rowWith(results, "年利率10%");

		// The input is emptied and the looper settled before the button is pressed, so the search
		// runs with empty text.
		a.searchInput.setText("");
		settle();
		a.findViewById(R.id.sy_sousuo_btn).performClick();
		// An empty search shows only the no-result view; results, history and popular blocks are
		// all hidden.
		waitFor(() -> a.findViewById(R.id.sy_sousuo_noresult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sy_sousuo_lishi_block).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sy_sousuo_dajia_block).getVisibility());
	}

	/** Logs in as the search user and taps the home search box. */
	static SySousuoActivity openSearch() {
		MainActivity main = startAsMember(SEARCH, PW);
		main.getHomeFragment().getView().findViewById(R.id.sy_sousuoedit).performClick();
		return next(main, SySousuoActivity.class);
	}

	/** Clicks the shown view under root whose text is the given text. */
	static void clickText(View root, String text) {
		// The walk is depth first and does not stop at a match, so every TextView under root with
		// that exact text is clicked, Buttons included, since they extend TextView.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				clickText(((ViewGroup) root).getChildAt(i), text);
	}
}
