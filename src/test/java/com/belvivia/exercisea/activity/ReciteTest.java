/*
 * Drives the app's recite screens for two member accounts against the test server, with membership
 * and the second account's subject set once in members() before any test logs in. openPaper goes
 * from the home grid through the paper list to BeitiContentActivity and waits for its list
 * adapter. The helpers then read rows from the activity's items and build row views from its
 * adapter. reload taps a filter and waits for a new adapter. The first test reveals options,
 * answer and explanation, then collects and marks a question memorised and checks the 全部 and 未背
 * lists. The second checks an essay heading, its material picture and one part's buttons.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 19: recite mode, 我要背题 → SyBeitiEssayActivity → BeitiContentActivity. */
public class ReciteTest extends AppTestBase {
	/**
	 * ECONOMY stays on its default subject; SHIWU is the account moved to subject 2 in members().
	 * Both share PW.
	 */
	static final String ECONOMY = "13900000001", SHIWU = "13900000002", PW = "123456";

	/** Both users pay for a month with points; 李四 moves to the 实务 subject, whose paper has an essay. */
	@BeforeClass
	public static void members() throws Exception {
		// Runs before any test, so every later login already sees the bought month and the subject
		// change.
		post("user_buyHuiyuanA", ECONOMY, PW, "jifen", "20");
		post("user_buyHuiyuanA", SHIWU, PW, "jifen", "20");
		post("sy_editkemuA", SHIWU, PW, "kemu", "2");
	}

	/** Home → 我要背题 → the paper of that name → its recite screen, loaded. */
	static BeitiContentActivity openPaper(String phone, String paper) {
		MainActivity main = startAsMember(phone, PW);
		GridView grid = main.getHomeFragment().getView().findViewById(R.id.sy_block2);
		// Clicking by position fires the grid's item listener without locating the drawn child;
		// position 2 is the grid's third tile.
		grid.performItemClick(grid, 2, 2);
		SyBeitiEssayActivity papers = next(main, SyBeitiEssayActivity.class);
		View row = rowWith(papers.listView, paper);
		// indexOfChild gives the row's place among the drawn children, which matches its adapter
		// position only while the list shows its first row at the top.
		papers.listView.performItemClick(row, papers.listView.indexOfChild(row), 0);
		BeitiContentActivity b = next(papers, BeitiContentActivity.class);
		// The adapter is installed only once the items have loaded, so reading items or rows
		// before this could find an empty list.
		waitFor(() -> b.listView.getAdapter() != null);
		return b;
	}

	/** The row the list draws for the item whose name contains the text. */
	static View row(BeitiContentActivity b, String text) {
		// Scans the backing items, not the drawn children, so rows off screen are found too. Items
		// whose name is null, such as the headings, are skipped. The view is built fresh by
		// getView with no view to reuse, so it is not the one the list shows.
		for (int i = 0; i < b.items.size(); i++)
			if (b.items.get(i).getBeitiName() != null && b.items.get(i).getBeitiName().contains(text))
				return b.listView.getAdapter().getView(i, null, b.listView);
		throw new AssertionError("no row " + text);
	}

	static boolean hasRow(BeitiContentActivity b, String text) {
		// Checks the data rather than views, so it turns false as soon as the activity removes the
		// item.
		return b.items.stream().anyMatch(i -> i.getBeitiName() != null && i.getBeitiName().contains(text));
	}

	/** Taps 全部 or 未背 and waits for the reloaded list. */
	static void reload(BeitiContentActivity b, int button) {
		Object before = b.listView.getAdapter();
		b.findViewById(button).performClick();
		// Compares references: only a new adapter object ends the wait, so if the activity reused
		// its adapter the condition would not turn true.
		waitFor(() -> b.listView.getAdapter() != before);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Width of the first image shown in the group once it has loaded, else 0. */
	static int imageWidth(View group) {
		ViewGroup g = (ViewGroup) group;
		// Returning 0 while the group is hidden, empty or not led by an ImageView lets waits keep
		// polling until the picture appears.
		if (g.getVisibility() != View.VISIBLE || g.getChildCount() == 0 || !(g.getChildAt(0) instanceof ImageView))
			return 0;
		Object d = ((ImageView) g.getChildAt(0)).getDrawable();
		// Any drawable that is not a bitmap, such as a placeholder, still counts as not loaded.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	static final String PAPER11 = "2019年建设工程经济真题", PAPER21 = "2020年建设工程管理实务真题";

	@Test
	public void recitePaperRevealsCollectsAndMarksMemorised() throws Exception {
		BeitiContentActivity b = openPaper(ECONOMY, PAPER11);
		assertEquals(PAPER11, b.titleView.getText().toString());
		// The title counts questions only: 15, against 17 items once the two headings are added.
		assertEquals("(共15题)", b.titleNumInfo.getText().toString());
		assertEquals(17, b.items.size()); // 12 single, 3 multi, two headings
		View row = row(b, "按图示的现金流量图");
		ListView options = row.findViewById(R.id.beiticontent_ansListView);

		// options, and the question's picture (SmartImageView)
		click(row, R.id.beiticontent_showoptionBtn);
		waitFor(() -> options.getVisibility() == View.VISIBLE && imageWidth(row.findViewById(R.id.beiticontent_proviewGroup)) == 320);
		assertEquals(4, options.getAdapter().getCount());
		View b50 = options.getAdapter().getView(1, null, options);
		assertEquals("B. 50", text(b50, R.id.dopro_ztlx_ans));
		// Before the answer is shown, option B is not drawn in the answer green.
		assertFalse(Color.parseColor("#017549") == ((TextView) b50.findViewById(R.id.dopro_ztlx_ans)).getCurrentTextColor());
		assertEquals("隐藏选项", text(row, R.id.beiticontent_showoptionBtn));

		// the answer: the right option in green, with its own picture
		click(row, R.id.beiticontent_showansBtn);
		// Rebuilds the option row on each poll, because the earlier b50 view keeps the colour it
		// had when it was made.
		waitFor(() -> Color.parseColor("#017549") == ((TextView) options.getAdapter().getView(1, null, options)
				.findViewById(R.id.dopro_ztlx_ans)).getCurrentTextColor());
		View withImage = options.getAdapter().getView(1, null, options);
		waitFor(() -> imageWidth(withImage.findViewById(R.id.dopro_ztlx_ansviewGroup)) > 0);
		assertEquals(160, imageWidth(withImage.findViewById(R.id.dopro_ztlx_ansviewGroup)));

		// the explanation with its picture
		click(row, R.id.beiticontent_showexplainBtn);
		waitFor(() -> imageWidth(row.findViewById(R.id.beiticontent_expviewGroup)) == 320);
		assertEquals("图中第3年末流入80、流出30,净额50。", text(row, R.id.beiticontent_exp));
		assertEquals("隐藏解析", text(row, R.id.beiticontent_showexplainBtn));
		click(row, R.id.beiticontent_showexplainBtn);
		assertEquals(View.GONE, row.findViewById(R.id.beiticontent_exp).getVisibility());

		// collect, then mark memorised: the row leaves the not-memorised list
		assertEquals("收藏", text(row, R.id.beiticontent_collectBtn));
		click(row, R.id.beiticontent_collectBtn);
		waitFor(() -> "已收藏".equals(text(row, R.id.beiticontent_collectBtn)));
		click(row, R.id.beiticontent_huibeiBtn);
		// Marking memorised removes the item from the current not-memorised list, while the
		// fetched row view keeps its new button text.
		waitFor(() -> !hasRow(b, "按图示的现金流量图"));
		assertEquals("已会背", text(row, R.id.beiticontent_huibeiBtn));
		// 17 items minus the memorised one leaves 16 rows.
		assertEquals(16, b.listView.getAdapter().getCount());

		// 全部 shows it again with both marks; 未背 leaves it out
		reload(b, R.id.beiticontentessay_title_quanbuBtn);
		View again = row(b, "按图示的现金流量图");
		assertEquals("已收藏", text(again, R.id.beiticontent_collectBtn));
		assertEquals("已会背", text(again, R.id.beiticontent_huibeiBtn));
		assertEquals("(共15题)", b.titleNumInfo.getText().toString());
		reload(b, R.id.beiticontentessay_title_unmemoBtn);
		// 15 questions minus the one memorised gives 14 under 未背.
		assertEquals("(共14题)", b.titleNumInfo.getText().toString());
		assertFalse(hasRow(b, "按图示的现金流量图"));

		// unmarking it under 全部 keeps the row there and brings it back to 未背
		reload(b, R.id.beiticontentessay_title_quanbuBtn);
		View unmark = row(b, "按图示的现金流量图");
		click(unmark, R.id.beiticontent_huibeiBtn);
		waitFor(() -> "标记会背".equals(text(unmark, R.id.beiticontent_huibeiBtn)));
		// Under 全部, unmarking keeps all 17 items in place.
		assertEquals(17, b.items.size());
		reload(b, R.id.beiticontentessay_title_unmemoBtn);
		assertEquals("(共15题)", b.titleNumInfo.getText().toString());
		assertTrue(hasRow(b, "按图示的现金流量图"));
	}

	@Test
	public void essayMaterialAndPartsOfAShiwuPaper() throws Exception {
		BeitiContentActivity b = openPaper(SHIWU, PAPER21);
		assertEquals("(共7题)", b.titleNumInfo.getText().toString());
		int es = 0;
		// Finds the first item of type "es"; if none exists the index runs past the list and get
		// throws.
		while (!"es".equals(b.items.get(es).getType()))
			es++;
		View heading = b.listView.getAdapter().getView(es, null, b.listView);
		assertTrue(heading.findViewById(R.id.beiticontentessay_essay_title_block).getVisibility() == View.VISIBLE);
		// The heading shows its own count of 2 parts, separate from the paper's total of 7.
		assertEquals("(共2题)", text(heading, R.id.beiticontentessay_essay_title_num_info));

		// the material with its picture (EssayInfoAdapter, SmartImageView)
		View material = row(b, "某办公楼工程");
		assertTrue(text(material, R.id.beiticontent_essay_pro).startsWith("背景资料:\n某办公楼工程"));
		ListView info = material.findViewById(R.id.beiticontent_essay_infoviewGroup);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(1, info.getAdapter().getCount());
		// Each row of the material's adapter is the ImageView itself.
		ImageView picture = (ImageView) info.getAdapter().getView(0, null, info);
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		// a part: its explanation, collect, memorised
		View part = row(b, "可否提出工期索赔");
		click(part, R.id.beiticontent_essaypro_showexplainBtn);
		waitFor(() -> part.findViewById(R.id.beiticontent_essaypro_exp).getVisibility() == View.VISIBLE);
		assertEquals("可以。设计变更属于建设单位责任,且延误的是关键工作,影响总工期。", text(part, R.id.beiticontent_essaypro_exp));
		assertEquals("收藏", text(part, R.id.beiticontent_essaypro_collectBtn));
		click(part, R.id.beiticontent_essaypro_collectBtn);
		waitFor(() -> "已收藏".equals(text(part, R.id.beiticontent_essaypro_collectBtn)));
		assertEquals("标记会背", text(part, R.id.beiticontent_essaypro_huibeiBtn));
		click(part, R.id.beiticontent_essaypro_huibeiBtn);
		// A part marked memorised leaves the list just as a single question does.
		waitFor(() -> !hasRow(b, "可否提出工期索赔"));
		assertEquals("已会背", text(part, R.id.beiticontent_essaypro_huibeiBtn));
	}
}
