/*
 * Tests the wrong-question book: mistakes are first made through direct server calls, and then
 * redone, browsed and collected through the UI. practiseWithMistakes leaves four wrong questions,
 * 131, 133, 231 and 301, while 132 is right. The tests differ in when they log in. When the
 * practice happens before login, the home screen and paper list load with the mistakes already in
 * place; loginWithMistakes logs in first, and the book only loads them when it is opened. The
 * phone number differs in each test, so the test users do not share practice records.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Issue 15: the wrong-question book. Paper 21 (subject 2): singles 131-133, multis 231-232, essay questions 301-302.
 * Each user first answers it in practice with three mistakes: 131 and 133 wrong, 132 right, 231 half right, essay 301 scored 3 of 10.
 */
public class WrongBookTest extends AppTestBase {

	/**
	 * Returns the text of the first element with this name, or null if there is none; the name
	 * goes into the pattern unquoted, and text that contains '<' never matches.
	 */
	static String tag(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** Answers paper 21 in practice as the server's client calls do, with mistakes; returns the iduserpaper. */
	static String practiseWithMistakes(String phone) throws Exception {
		// Opening paper 21 without a question id gives the iduserpaper that every later answer
		// call takes.
		String up = tag(post("user_doproztlxessayA", phone, "123456", "idpaper", "21"), "iduserpaper");
		// Answers are sent as option ids: the three singles give 131 and 133 wrong and 132 right.
		post("user_updateDoProztlxSingleansA", phone, "123456", "iduserpaper", up, "idsingleans", "1302");
		post("user_updateDoProztlxSingleansA", phone, "123456", "iduserpaper", up, "idsingleans", "1306");
		post("user_updateDoProztlxSingleansA", phone, "123456", "iduserpaper", up, "idsingleans", "1310");
		// Only one option of 231 is checked, which leaves it half right and so in the book.
		post("user_updateDoProztlxMultiansA", phone, "123456", "iduserpaper", up, "idmultians", "2301", "checked", "1");
		post("user_addupdatEssayAnsJqueryA", phone, "123456", "iduserpaper", up, "idessaypro", "301",
				"essayanscontent", "可以索赔,设计变更是建设单位的责任。");
		// Asking for question 301 again reads the iduseressaypro of the answer just added, which
		// the score call needs; it scores 3 points.
		String essay = post("user_doproztlxessayA", phone, "123456", "iduserpaper", up, "idessaypro", "301");
		post("user_updateDoProztlxEssayScoreA", phone, "123456", "iduseressaypro", tag(essay, "iduseressaypro"), "point", "3");
		return up;
	}

	static MainActivity loginWithMistakes(String phone) throws Exception {
		MainActivity main = ExamTest.loginWithMembership(phone);
		practiseWithMistakes(phone);
		return main;
	}

	/**
	 * Redoing 131, 231 and 301 correctly empties all of the book except 133, which is skipped.
	 */
	@Test
	public void redoTheWrongQuestionsFromMyMistakes() throws Exception {
		MainActivity main = loginWithMistakes("13900000001");
		ExamTest.clickItem((GridView) main.findViewById(R.id.sy_block1), 2);
		SyCuotiEssayActivity book = next(main, SyCuotiEssayActivity.class);
		waitFor(() -> book.listView.getAdapter() != null);
		String row = texts(book.listView.getAdapter().getView(0, null, book.listView));
		// 错题4道 counts 131, 133, 231 and 301; 132 was answered right.
		assertTrue(row, row.contains("2020年建设工程管理实务真题") && row.contains("错题4道"));

		ExamTest.clickItem(book.listView, 0);
		DoproZtlxEssayDoWrongActivity redo = next(book, DoproZtlxEssayDoWrongActivity.class);
		waitFor(() -> "131".equals(redo.selectedSingleId));
		assertTrue(ExamTest.shown(redo), ExamTest.shown(redo).contains("施工组织设计应由谁主持编制?(单项选择题)"));
		ExamTest.clickItem(redo.singleAnswerList, 0); // now right
		waitFor(() -> ExamTest.shown(redo).contains("解析:施工组织设计由项目负责人主持编制。"));

		ExamTest.clickText(redo, "下一题");
		waitFor(() -> "133".equals(redo.selectedSingleId)); // 132 was right: not in the book
		ExamTest.clickText(redo, "下一题");
		// The multi choice is only judged after 提交答案, so all three options are picked first.
		waitFor(() -> "231".equals(redo.selectedMultiId));
		ListView multi = (ListView) redo.findViewById(R.id.dopro_ztlx_multi_ansListView);
		ExamTest.clickItem(multi, 0);
		ExamTest.clickItem(multi, 1);
		ExamTest.clickItem(multi, 2);
		ExamTest.clickText(redo, "提交答案");
		waitFor(() -> ExamTest.shown(redo).contains("解析:合同文件"));

		ExamTest.clickText(redo, "下一题");
		waitFor(() -> "301".equals(redo.selectedEssayId));
		ExamTest.clickText(redo, "我要作答");
		EssayansActivity ans = next(redo, EssayansActivity.class);
		((EditText) ans.findViewById(R.id.essayans_edit)).setText("可以。设计变更属于建设单位责任,且影响总工期。");
		ExamTest.clickText(ans, "提交");
		waitFor(() -> ExamTest.shown(redo).contains("我的答案:可以。设计变更"));
		ExamTest.clickText(redo, "我要评分");
		// Grid index 10 is the top score here, and it counts the essay as right on the sheet.
		ExamTest.clickItem(redo.pointGrid, 10);

		// the redo answer sheet counts the redone ones; a tap goes back to a question
		ExamTest.clickText(redo, "答题卡");
		DatikaDoWrongActivity sheet = next(redo, DatikaDoWrongActivity.class);
		// The three redone are 131, 231 and 301; 133 was only passed over with 下一题.
		waitFor(() -> ExamTest.shown(sheet).contains("已重做3道"));
		assertTrue(ExamTest.shown(sheet), ExamTest.shown(sheet).contains("做对3道"));
		// The sheet lists 131, 133, 231 and 301 in order, so index 1 jumps back to 133.
		ExamTest.clickItem((GridView) sheet.findViewById(R.id.datika_grid), 1);
		waitFor(() -> "133".equals(redo.selectedSingleId));

		// the three answered right have left the book
		ExamTest.clickItem((GridView) main.findViewById(R.id.sy_block1), 2);
		SyCuotiEssayActivity again = next(main, SyCuotiEssayActivity.class);
		waitFor(() -> again.listView.getAdapter() != null);
		row = texts(again.listView.getAdapter().getView(0, null, again.listView));
		// Only 133 is left, since it was never redone.
		assertTrue(row, row.contains("错题1道"));
	}

	@Test
	public void homeRecentMistakesOpenTheRedoWhichClearsAll() throws Exception {
		// Practising before login lets the recent-mistakes list on the home screen load with paper
		// 21 in it.
		practiseWithMistakes("13900000002");
		MainActivity main = ExamTest.loginWithMembership("13900000002");
		ListView recent = (ListView) main.findViewById(R.id.sy_block4_listview);
		waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
		assertTrue(texts(recent.getAdapter().getView(0, null, recent)).contains("2020年建设工程管理实务真题"));
		ExamTest.clickItem(recent, 0);
		DoproZtlxEssayDoWrongActivity redo = next(main, DoproZtlxEssayDoWrongActivity.class);
		waitFor(() -> "131".equals(redo.selectedSingleId));
		// Option 1 is a wrong answer, so 131 stays in the book and its analysis is shown.
		ExamTest.clickItem(redo.singleAnswerList, 1); // wrong again
		waitFor(() -> ExamTest.shown(redo).contains("解析:"));

		ExamTest.clickText(redo, "全部重做");
		// 全部重做 only acts after the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A full reset clears the analysis and enables the options again, and the sheet goes back
		// to zero redone.
		waitFor(() -> "全部重做成功!".equals(lastToast()) && !ExamTest.shown(redo).contains("解析:"));
		assertTrue(redo.singleAnswerList.isEnabled());
		ExamTest.clickText(redo, "答题卡");
		DatikaDoWrongActivity sheet = next(redo, DatikaDoWrongActivity.class);
		waitFor(() -> ExamTest.shown(sheet).contains("已重做0道"));
	}

	@Test
	public void viewWrongOnlyFromThePracticeSheetAndCollect() throws Exception {
		practiseWithMistakes("13900000003");
		MainActivity main = ExamTest.loginWithMembership("13900000003");
		ExamTest.clickItem((GridView) main.findViewById(R.id.sy_block1), 0);
		SyZtlxEssayActivity papers = next(main, SyZtlxEssayActivity.class);
		ListView list = (ListView) papers.findViewById(R.id.sy_ztlx_listview);
		waitFor(() -> list.getAdapter() != null);
		ExamTest.clickItem(list, 0);
		DoproZtlxEssayActivity practice = next(papers, DoproZtlxEssayActivity.class);
		// The practice opens at the last question visited, the essay 301 from
		// practiseWithMistakes.
		waitFor(() -> ExamTest.shown(practice).contains("(论述题)")); // the last question visited
		ExamTest.clickText(practice, "答题卡");
		DatikaActivity sheet = next(practice, DatikaActivity.class);
		waitFor(() -> ExamTest.shown(sheet).contains("查看错题"));
		ExamTest.clickText(sheet, "查看错题");
		DatikaOnlyWrongActivity wrongSheet = next(sheet, DatikaOnlyWrongActivity.class);
		GridView grid = (GridView) wrongSheet.findViewById(R.id.datika_grid);
		waitFor(() -> grid.getAdapter() != null);
		// The wrong-only sheet holds the four wrong questions; index 1 is 133.
		assertEquals(4, grid.getAdapter().getCount());
		ExamTest.clickItem(grid, 1); // 133

		DoproZtlxEssayWrongActivity view = next(wrongSheet, DoproZtlxEssayWrongActivity.class);
		waitFor(() -> ExamTest.shown(view).contains("解析:事故发生后1小时内报告。"));
		ListView options = (ListView) view.findViewById(R.id.dopro_ztlx_single_ansListView);
		// The wrong-answer view is read only, so the options are disabled.
		assertTrue(!options.isEnabled());

		// collect, add a category from the chooser and file the question into it
		ExamTest.clickText(view, "收藏");
		waitFor(() -> view.getFragmentManager().findFragmentByTag("FenleiWrongDialog") != null);
		FenleiDialogFragment3 chooser = (FenleiDialogFragment3) view.getFragmentManager().findFragmentByTag("FenleiWrongDialog");
		// The label changes as soon as the chooser opens, before any category is picked.
		assertEquals("已收藏", view.singleCollect.getText().toString());
		assertTrue(chooser.getDialog().findViewById(R.id.fenlei_addFenleiBtn).performClick());
		settle();
		AddFenleiDialog2 add = (AddFenleiDialog2) view.getFragmentManager().findFragmentByTag("AddFenleiWrongDialog");
		add.inputEdit.setText("错题精选");
		assertTrue(add.getDialog().findViewById(R.id.addfenlei_addfenleiBtn).performClick());
		// Adding a category replaces the chooser with a new instance under the same tag, so the
		// test waits for a fragment other than the old one.
		waitFor(() -> view.getFragmentManager().findFragmentByTag("FenleiWrongDialog") != null
				&& view.getFragmentManager().findFragmentByTag("FenleiWrongDialog") != chooser);
		FenleiDialogFragment3 again = (FenleiDialogFragment3) view.getFragmentManager().findFragmentByTag("FenleiWrongDialog");
		ListView cats = (ListView) again.getDialog().findViewById(R.id.fenlei_listview);
		String cat = texts(cats.getAdapter().getView(0, null, cats));
		assertTrue(cat, cat.contains("错题精选"));
		ExamTest.clickItem(cats, 0);
		// The category id is read from a field in the row, so the selection can be checked by id.
		String id = ((TextView) cats.getAdapter().getView(0, null, cats).findViewById(R.id.fenleilistview_idfenlei)).getText().toString();
		waitFor(() -> again.isFenleiSelected(id));

		// a note saved after the system reclaimed this screen opens it again, not the practice
		ExamTest.clickText(view, "笔记");
		NoteActivity note = next(view, NoteActivity.class);
		((TextView) note.findViewById(R.id.note_edit)).setText("事故发生后1小时内报告,要记牢");
		// Removing the screen from ActivityRegistry stands for the system reclaiming it, so on
		// submit the note has to start the wrong-answer view again for question 133.
		ActivityRegistry.removeActivity(view);
		note.submitBtn(null);
		waitFor(note::isFinishing);
		Intent reopened = shadowOf(note).getNextStartedActivity();
		assertEquals(DoproZtlxEssayWrongActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("133", reopened.getSerializableExtra("idsinglepro"));
	}
}
