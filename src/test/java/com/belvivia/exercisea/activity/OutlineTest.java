/*
 * Walks outline practice against the stub server. openOutline starts the outline list straight
 * from a logged-in main screen, and openChapter taps a node and waits for its content screen.
 * practise presses 练习 and waits for the practice screen. The tests then answer, step through
 * questions, and use the answer sheet, the category chooser, the note and report editors and the
 * redo confirmation. members makes all three accounts members once; only ESSAY changes major and
 * subject, and that is the account whose chapter shows an essay block. current joins the three
 * question ids so a wait can target one exact question.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 19: outline practice, SyDagangListActivity → SyDagangContentActivity → DoproDagangEssayActivity. */
public class OutlineTest extends AppTestBase {
	static final String ANSWERS = "13900000002", EXTRAS = "13900000001", ESSAY = "13900000003", PW = "123456";

	/** All three pay for a month with points; 王五 chooses the 实务 subject, whose outline has essays. */
	@BeforeClass
	public static void members() throws Exception {
		for (String phone : new String[] { ANSWERS, EXTRAS, ESSAY })
			post("user_buyHuiyuanA", phone, PW, "jifen", "20");
		post("sy_editmajorA", ESSAY, PW, "major", "1");
		post("sy_editkemuA", ESSAY, PW, "kemu", "2");
	}

	@Before
	public void clearRegistry() {
		// activityMap is static, so without clearing it, activities kept by an earlier test would
		// still be in it.
		ActivityRegistry.activityMap.clear();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static View row(AdapterView<?> list, int position) {
		// The row is built afresh from the adapter with no recycled view, so it reflects the
		// adapter's data now, even before the list lays out.
		return list.getAdapter().getView(position, null, (android.view.ViewGroup) list);
	}

	static void tap(AdapterView<?> list, int position) {
		// The freshly built row is what the click passes, with the position used as the id too.
		list.performItemClick(row(list, position), position, position);
	}

	/** Logged in as a member, the host starts the outline list (nothing in the app opens it). */
	static SyDagangListActivity openOutline(String phone) {
		MainActivity main = startAsMember(phone, PW);
		// Robolectric builds the list activity from an intent on the main activity, and setup runs
		// its lifecycle up to resumed.
		SyDagangListActivity list = Robolectric.buildActivity(SyDagangListActivity.class,
				new Intent(main, SyDagangListActivity.class)).setup().get();
		// The adapter is set only once the outline data has arrived, so items is read after this
		// wait.
		waitFor(() -> list.listView.getAdapter() != null);
		return list;
	}

	static int node(SyDagangListActivity list, String name) {
		for (int i = 0; i < list.items.size(); i++)
			if (name.equals(list.items.get(i).getDagangName()))
				return i;
		// A name that is not in the list fails the test here instead of returning -1 to tap.
		throw new AssertionError("no outline node " + name);
	}

	/** Taps the chapter and waits for its questions. */
	static SyDagangContentActivity openChapter(SyDagangListActivity list, String name) {
		tap(list.listView, node(list, name));
		SyDagangContentActivity content = next(list, SyDagangContentActivity.class);
		// dagang is filled when the chapter's data arrives; waiting on it keeps the later list
		// reads from racing the load.
		waitFor(() -> content.dagang != null);
		return content;
	}

	/** 练习 on the chapter: the practice screen with its first question. */
	static DoproDagangEssayActivity practise(SyDagangContentActivity content) {
		content.doproBtn(null);
		DoproDagangEssayActivity pro = next(content, DoproDagangEssayActivity.class);
		// Same wait as for the content screen: the practice screen's dagang marks its data as
		// loaded.
		waitFor(() -> pro.dagang != null);
		return pro;
	}

	static String current(DoproDagangEssayActivity pro) {
		// Kinds that are not open print as null, so "101/null/null" means single question 101 is
		// shown.
		return pro.singleProId + "/" + pro.multiProId + "/" + pro.essayProId;
	}

	static void waitQuestion(DoproDagangEssayActivity pro, String question) {
		waitFor(() -> question.equals(current(pro)));
	}

	/** Opens the read-only question view of a content row and returns what it shows, then closes it. */
	static String showAnswer(SyDagangContentActivity content, ListView list, String expected) {
		// Always row 0 of the given list: the first question of that kind.
		row(list, 0).findViewById(R.id.sy_dagangcontent_showansBtn).performClick();
		String shown = dialogText(content, "ShowAnsDagangDialog", expected);
		// The dialog is closed through its close button and settled before returning, so the next
		// call does not meet this one still open under the same tag.
		dialogByTag(content, "ShowAnsDagangDialog").getDialog().findViewById(R.id.fragment_dopro_ztlx_close).performClick();
		settle();
		return shown;
	}

	static int color(View cell) {
		Drawable d = cell.findViewById(R.id.datika_grid_title).getBackground();
		// Cells without a ColorDrawable background read as 0. That is how an undone cell is told
		// apart from green and red, and how a bordered cell that is a drawable resource reads.
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
	}

	@Test
	public void outlineChapterPracticeAndAnswerSheet() throws Exception {
		SyDagangListActivity list = openOutline(ANSWERS);
		assertEquals("建设工程经济大纲知识点列表", text(list.getWindow().getDecorView(), R.id.sy_dagang_list_return));
		// The list has five rows, and tapping the level 1 heading starts no activity, as the
		// shadow's next started intent is null.
		assertEquals(5, list.listView.getAdapter().getCount());
		tap(list.listView, node(list, "工程经济")); // a part heading (level 1) opens nothing
		assertNull(shadowOf(list).getNextStartedActivity());

		SyDagangContentActivity content = openChapter(list, "资金时间价值的计算及应用");
		View page = content.getWindow().getDecorView();
		assertEquals("资金时间价值的计算及应用", text(page, R.id.sy_dagangcontentessay_title));
		// The totals add up: 5 questions, split into 3 single and 2 multi.
		assertEquals("(共5题)", text(page, R.id.sy_dagangcontentessay_title_num_info));
		assertEquals("(共3题)", text(page, R.id.sy_dagangcontentessay_single_title_num_info));
		assertEquals("(共2题)", text(page, R.id.sy_dagangcontentessay_multi_title_num_info));
		assertFalse(shown(page, R.id.sy_dagangcontentessay_essay_title_block)); // no essays outside 实务
		assertTrue(text(row(content.singleListView, 0), R.id.sy_dagangcontent_pro).startsWith("1.某企业从银行借款"));
		String single = showAnswer(content, content.singleListView, "某企业从银行借款");
		assertTrue(single, single.contains("解析:100×(1+10%)^3=133.1万元。"));
		String multi = showAnswer(content, content.multiListView, "现金流量构成要素");
		assertTrue(multi, multi.contains("(多项选择题)") && multi.contains("解析:现金流量三要素"));

		// practise: a right and a wrong single answer, a multi answer submitted
		DoproDagangEssayActivity pro = practise(content);
		View screen = pro.getWindow().getDecorView();
		// The practice screen opens on the chapter's first single question, 101.
		waitQuestion(pro, "101/null/null");
		assertEquals("资金时间价值的计算及应用", text(screen, R.id.dopro_dagang_single_paperName));
		assertFalse(shown(screen, R.id.dopro_dagang_single_exp));
		// For 101, option 1 is right: its text turns green #017549, the explanation shows, and the
		// answer list is disabled.
		tap(pro.singleAnsList, 1);
		waitFor(() -> shown(screen, R.id.dopro_dagang_single_exp));
		assertEquals("解析:100×(1+10%)^3=133.1万元。", text(screen, R.id.dopro_dagang_single_exp));
		assertEquals(Color.parseColor("#017549"), ((TextView) row(pro.singleAnsList, 1).findViewById(R.id.dopro_dagang_ans)).getCurrentTextColor());
		assertFalse(pro.singleAnsList.isEnabled());
		pro.next(null);
		waitQuestion(pro, "102/null/null");
		// For 102, option 0 is wrong and turns red #E22018.
		tap(pro.singleAnsList, 0);
		waitFor(() -> shown(screen, R.id.dopro_dagang_single_exp));
		assertEquals(Color.parseColor("#E22018"), ((TextView) row(pro.singleAnsList, 0).findViewById(R.id.dopro_dagang_ans)).getCurrentTextColor());
		pro.next(null);
		// 121 is the third single question; the next step lands on multi 201, since singles come
		// before multis.
		waitQuestion(pro, "121/null/null");
		pro.next(null);
		waitQuestion(pro, "null/201/null");
		ListView multiList = pro.findViewById(R.id.dopro_dagang_multi_ansListView);
		// Options 0 to 2 are ticked one at a time, with settle between taps so each tap's work
		// runs before the next.
		for (int i = 0; i < 3; i++) {
			tap(multiList, i);
			settle();
		}
		pro.findViewById(R.id.dopro_dagang_multi_submitBtn).performClick();
		waitFor(() -> shown(screen, R.id.dopro_dagang_multi_exp));
		assertEquals("解析:现金流量三要素:大小、方向、作用点。", text(screen, R.id.dopro_dagang_multi_exp));

		// the answer sheet: right green, wrong red, not done grey; a cell opens its question here
		pro.findViewById(R.id.dopro_dagang_multi_datika).performClick();
		DatikaDoDagangActivity sheet = next(pro, DatikaDoDagangActivity.class);
		GridView grid = sheet.findViewById(R.id.datika_grid);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("答题卡(资金时间价值的计算及应用)", text(sheet.getWindow().getDecorView(), R.id.datika_return));
		assertEquals(5, grid.getAdapter().getCount());
		// Cells follow question order: 101 (right) is green, 102 (wrong) is red, and 121 (not
		// done) has no colour.
		assertEquals(Color.parseColor("#04FB42"), color(row(grid, 0)));
		assertEquals(Color.parseColor("#FF0000"), color(row(grid, 1)));
		assertEquals(0, color(row(grid, 2)));
		// the question open in the practice screen is bordered
		assertEquals(R.drawable.border_blue_green, shadowOf(row(grid, 3).findViewById(R.id.datika_grid_title).getBackground()).getCreatedFromResId());
		// The tap finishes the sheet at once, and the practice screen then loads question 121.
		tap(grid, 2);
		assertTrue(sheet.isFinishing());
		waitQuestion(pro, "121/null/null");

		// back: the outline list shows the chapter's progress
		pro.finishActivity(null);
		// Leaving practice refreshes the outline row. Three questions were answered (101, 102 and
		// 201), so the done text reads /3/, and only 102 was wrong, so the wrong count reads 1.
		waitFor(() -> "/3/".equals(text(row(list.listView, node(list, "资金时间价值的计算及应用")), R.id.sy_dagang_list_donum)));
		assertEquals("1", text(row(list.listView, node(list, "资金时间价值的计算及应用")), R.id.sy_dagang_list_wrongnum));
	}

	/** Taps 收藏 on the open single choice and reads the chooser's ticks, one a category; then closes it. */
	static List<Boolean> ticks(DoproDagangEssayActivity pro) {
		pro.findViewById(R.id.dopro_dagang_single_collect).performClick();
		// The chooser is added after the collect reply, so the test waits for its fragment before
		// reading it.
		waitFor(() -> pro.getFragmentManager().findFragmentByTag("FenleiDoDagangDialog") != null);
		DialogFragment chooser = dialogByTag(pro, "FenleiDoDagangDialog");
		ListView cats = chooser.getDialog().findViewById(R.id.fenlei_listview);
		List<Boolean> ticks = new ArrayList<>();
		for (int i = 0; i < cats.getAdapter().getCount(); i++) {
			TextView name = row(cats, i).findViewById(R.id.fenleilistview_fenleiName);
			// A tick is read from the left compound drawable of the category name: checked_grey
			// means the question is filed there.
			ticks.add(shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.checked_grey);
		}
		// The chooser is dismissed and settled so the next call does not find this one still
		// attached under the same tag.
		chooser.dismiss();
		settle();
		return ticks;
	}

	@Test
	public void categoryChooserTicksTheCategoriesOfTheOpenQuestion() throws Exception {
		// After this there are two categories, and the expected tick lists follow chooser order:
		// 101 sits in both and 102 in neither.
		CategoryTest.newCategory(ANSWERS, "考前冲刺", "s101"); // filed from 真题练习, beside the seeded 经济易错题
		DoproDagangEssayActivity pro = practise(openChapter(openOutline(ANSWERS), "资金时间价值的计算及应用"));
		waitQuestion(pro, "101/null/null");
		// 101 already reads 已收藏 when the screen opens, since it is filed before the test starts.
		assertEquals("已收藏", text(pro.getWindow().getDecorView(), R.id.dopro_dagang_single_collect));
		assertEquals(Arrays.asList(true, true), ticks(pro));
		pro.next(null);
		waitQuestion(pro, "102/null/null");
		assertEquals(Arrays.asList(false, false), ticks(pro)); // filed nowhere
	}

	@Test
	public void collectIntoCategoryNoteErrorReportAndRedoAll() throws Exception {
		DoproDagangEssayActivity pro = practise(openChapter(openOutline(EXTRAS), "技术方案经济效果评价"));
		View screen = pro.getWindow().getDecorView();
		// EXTRAS practises a different chapter, which opens on single question 103.
		waitQuestion(pro, "103/null/null");
		tap(pro.singleAnsList, 2);
		waitFor(() -> shown(screen, R.id.dopro_dagang_single_exp));

		// collect, then file it into the user's category in the practice screen's own chooser
		assertEquals("收藏", text(screen, R.id.dopro_dagang_single_collect));
		pro.findViewById(R.id.dopro_dagang_single_collect).performClick();
		// The collect click both flips the label to 已收藏 and shows the chooser.
		waitFor(() -> "已收藏".equals(text(screen, R.id.dopro_dagang_single_collect)));
		android.app.Dialog chooser = dialogByTag(pro, "FenleiDoDagangDialog").getDialog();
		ListView cats = chooser.findViewById(R.id.fenlei_listview);
		// This account has exactly one category, 我的重点.
		assertEquals(1, cats.getAdapter().getCount());
		View cat = row(cats, 0);
		assertEquals("我的重点", text(cat, R.id.fenleilistview_fenleiName));
		// Each tap toggles the filing (checked, unchecked, checked again), and each change is
		// waited for before the next tap.
		cats.performItemClick(cat, 0, 0);
		TextView name = cat.findViewById(R.id.fenleilistview_fenleiName);
		waitFor(() -> shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.checked_grey);
		cats.performItemClick(cat, 0, 0); // a second tap takes it out again
		waitFor(() -> shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.unchecked_grey);
		cats.performItemClick(cat, 0, 0);
		waitFor(() -> shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.checked_grey);

		// a note and an error report: each screen returns here and the question shows it
		pro.findViewById(R.id.dopro_dagang_single_noteBtn).performClick();
		NoteActivity note = next(pro, NoteActivity.class);
		((TextView) note.findViewById(R.id.note_edit)).setText("动态指标要考虑资金时间价值");
		note.submitBtn(null);
		// Submitting the note finishes the editor, and the practice screen's note field then shows
		// the same text.
		waitFor(() -> "动态指标要考虑资金时间价值".equals(text(screen, R.id.dopro_dagang_single_noteContent)));
		pro.findViewById(R.id.dopro_dagang_single_error).performClick();
		JiucuoActivity report = next(pro, JiucuoActivity.class);
		((TextView) report.findViewById(R.id.jiucuo_edit)).setText("选项C的表述应为财务净现值率");
		report.submitBtn(null);
		// After the report, the report button reads 已纠错, and the open question is still 103.
		waitFor(() -> "已纠错".equals(text(screen, R.id.dopro_dagang_single_error)));
		waitQuestion(pro, "103/null/null");

		// redo all: confirmed, the chapter's answers are gone
		pro.allRedo(null);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否全部重做所有题目?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The redo is taken as done only when the success toast shows and the explanation is
		// hidden again.
		waitFor(() -> "全部重做成功!".equals(lastToast()) && !shown(screen, R.id.dopro_dagang_single_exp));
		assertTrue(pro.singleAnsList.isEnabled());
		// After the redo, the answer list is enabled again and the screen stays on 103.
		waitQuestion(pro, "103/null/null");
	}

	@Test
	public void essayAnswerAndSelfScoreInAShiwuOutline() throws Exception {
		// For the ESSAY account, this chapter shows the essay block, with two essays.
		SyDagangContentActivity content = openChapter(openOutline(ESSAY), "施工进度控制");
		View page = content.getWindow().getDecorView();
		assertTrue(shown(page, R.id.sy_dagangcontentessay_essay_title_block));
		assertEquals("(共2题)", text(page, R.id.sy_dagangcontentessay_essay_title_num_info));
		String essay = showAnswer(content, content.essayListView, "可否提出工期索赔");
		assertTrue(essay, essay.contains("背景资料:\n某办公楼工程") && essay.contains("(论述题)"));

		DoproDagangEssayActivity pro = practise(content);
		View screen = pro.getWindow().getDecorView();
		pro.next(null);
		// Essay 301 is one step after the question the practice screen opens on.
		waitQuestion(pro, "null/null/301");
		assertTrue(text(screen, R.id.dopro_dagang_essay_info).endsWith("(论述题)"));
		// The score button stays hidden until the essay has an answer.
		assertFalse(shown(screen, R.id.dopro_dagang_essay_pointBtn));

		// answer: the essay answer screen refuses a short text, then returns with the answer shown
		pro.findViewById(R.id.dopro_dagang_essay_ansBtn).performClick();
		EssayansActivity ans = next(pro, EssayansActivity.class);
		TextView box = ans.findViewById(R.id.essayans_edit);
		// Four characters is under the ten-character minimum, so the toast refuses it.
		box.setText("可以索赔");
		ans.submitBtn(null);
		assertEquals("内容不能少于10个字符!", lastToast());
		box.setText("可以索赔,设计变更是建设单位的责任且影响关键工作");
		ans.submitBtn(null);
		// After a valid submit, the score button, the answer prefixed 我的答案: and the explanation
		// all show on return.
		waitFor(() -> shown(screen, R.id.dopro_dagang_essay_pointBtn));
		assertEquals("我的答案:可以索赔,设计变更是建设单位的责任且影响关键工作", text(screen, R.id.dopro_dagang_essay_ans));
		assertTrue(text(screen, R.id.dopro_dagang_essay_exp).startsWith("解析:可以。设计变更"));

		// self-score: the grid runs 0..10; the chosen point is kept
		pro.essayPointBtn(null);
		GridView points = pro.findViewById(R.id.dopro_dagang_essay_pointGrid);
		assertTrue(points.isShown());
		// The grid has 11 cells, scores 0 to 10, so position 8 is score 8.
		assertEquals(11, points.getAdapter().getCount());
		tap(points, 8);
		waitFor(() -> "评分成功！".equals(lastToast()));
		// Going on to 302 and back reloads 301, and myPointValue 8 shows the score is read back
		// after the reload.
		pro.next(null);
		waitQuestion(pro, "null/null/302");
		pro.prev(null);
		waitQuestion(pro, "null/null/301");
		assertEquals(Integer.valueOf(8), pro.myPointValue);
	}
}
