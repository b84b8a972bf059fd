/*
 * Drives the notes screen and the reports screen against the stub server. Each test first posts
 * notes or reports through the server API, then opens the screen from the home grid with
 * openFromHome. It then checks the list rows, the question dialog, the edit screen and deletion.
 * members runs once before all tests, so both accounts are set up before any screen opens. NOTES
 * is used only by note tests and REPORTS only by report tests. Rows are found by their text, so
 * each test posts its own question ids and texts and never matches a row another test left behind.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.Store;

/** Issue 18: my notes (SyNoteEssayActivity) and my error reports (SyJiucuoEssayActivity). */
public class NotesAndReportsTest extends AppTestBase {
	/**
	 * Two accounts keep the note data and the report data under different users; PW is the
	 * password of both.
	 */
	static final String NOTES = "13900000001", REPORTS = "13900000002", PW = "123456";

	/** Both users pay for a month with points and move to the 实务 subject, whose essay tab shows. */
	@BeforeClass
	public static void members() throws Exception {
		for (String phone : new String[] { NOTES, REPORTS }) {
			post("user_buyHuiyuanA", phone, PW, "jifen", "20");
			post("sy_editkemuA", phone, PW, "kemu", "2");
		}
	}

	@Test
	public void notesTabsListThemAndShowTheQuestion() throws Exception {
		// One note per question kind (idsinglepro, idmultipro, idessaypro), so each of the three
		// tabs has a row to find.
		post("user_updatebijiA", NOTES, PW, "idsinglepro", "131", "content", "项目经理主持编制施工组织设计");
		post("user_updatebijiA", NOTES, PW, "idmultipro", "231", "content", "成本控制依据有四项要记住");
		post("user_updatebijiA", NOTES, PW, "idessaypro", "301", "content", "设计变更是建设单位的责任");
		SyNoteEssayActivity a = openFromHome(NOTES, 0, SyNoteEssayActivity.class);

		View row = rowWith(list(a, R.id.sy_noteessay_single_listview), "项目经理主持编制施工组织设计");
		// The row text is checked only for the paper title as a substring, not for the whole
		// label.
		assertTrue(texts(row), texts(row).contains("(2020年建设工程管理实务真题"));
		row.findViewById(R.id.sy_noteessay_protype_showProBtn).performClick();
		// dialogText gets the dialog tag and a question text that must appear; the note text must
		// show in that same dialog.
		String shown = dialogText(a, "ShowAnsNoteDialog", "施工组织设计应由谁主持编制");
		assertTrue(shown, shown.contains("项目经理主持编制施工组织设计"));

		// Each tab has its own ListView, so after switching tabs the row is looked for in that
		// tab's list.
		a.findViewById(R.id.sy_noteessay_multiBtn).performClick();
		rowWith(list(a, R.id.sy_noteessay_multi_listview), "成本控制依据有四项要记住");
		a.findViewById(R.id.sy_noteessay_essayBtn).performClick();
		row = rowWith(list(a, R.id.sy_noteessay_essay_listview), "设计变更是建设单位的责任");
		row.findViewById(R.id.sy_noteessay_protype_showProBtn).performClick();
		dialogText(a, "ShowAnsNoteDialog", "可否提出工期索赔");
	}

	@Test
	public void editingANoteRefusesShortTextAndShowsTheChangeInTheList() throws Exception {
		post("user_updatebijiA", NOTES, PW, "idsinglepro", "132", "content", "关键线路是总持续时间最长的线路");
		SyNoteEssayActivity a = openFromHome(NOTES, 0, SyNoteEssayActivity.class);
		rowWith(list(a, R.id.sy_noteessay_single_listview), "关键线路是总持续时间最长的线路")
				.findViewById(R.id.sy_noteessay_protype_editNoteBtn).performClick();
		// The edit button opens NoteActivity, and its edit box starts with the saved note text.
		NoteActivity edit = next(a, NoteActivity.class);
		TextView box = edit.findViewById(R.id.note_edit);
		assertEquals("关键线路是总持续时间最长的线路", box.getText().toString());

		// Three characters is under the ten-character minimum, so the toast appears and the editor
		// stays open.
		box.setText("太短了");
		edit.submitBtn(null);
		assertEquals("内容不能少于10个字符!", lastToast());
		assertFalse(edit.isFinishing());

		box.setText("关键线路上的工作总时差最小,要先看它");
		edit.submitBtn(null);
		// Only after the editor finishes is the list searched again, and the search passes only if
		// the row now shows the edited text.
		waitFor(edit::isFinishing);
		rowWith(list(a, R.id.sy_noteessay_single_listview), "关键线路上的工作总时差最小,要先看它");
	}

	@Test
	public void deletingANoteRemovesItsRow() throws Exception {
		post("user_updatebijiA", NOTES, PW, "idsinglepro", "133", "content", "质量事故发生后应立即报告");
		SyNoteEssayActivity a = openFromHome(NOTES, 0, SyNoteEssayActivity.class);
		ListView lv = list(a, R.id.sy_noteessay_single_listview);
		rowWith(lv, "质量事故发生后应立即报告").findViewById(R.id.sy_noteessay_protype_delNoteBtn).performClick();
		// The row disappears from the list already on screen, without a tab switch.
		waitFor(() -> !texts(lv).contains("质量事故发生后应立即报告"));

		// The current adapter is kept so that a new adapter from tapping the single tab marks a
		// reload. The note's absence is then checked on reloaded data, not only on the row removed
		// in place.
		Object shownList = lv.getAdapter();
		a.findViewById(R.id.sy_noteessay_singleBtn).performClick();
		waitFor(() -> lv.getAdapter() != shownList);
		settle();
		assertFalse(texts(lv).contains("质量事故发生后应立即报告"));
	}

	@Test
	public void reportsTabsListThemWithTheReviewAndShowTheQuestion() throws Exception {
		post("user_updatejiucuoA", REPORTS, PW, "idsinglepro", "141", "content", "答案应为成本控制不是进度控制");
		post("user_updatejiucuoA", REPORTS, PW, "idmultipro", "241", "content", "选项里少了技术措施这一项");
		post("user_updatejiucuoA", REPORTS, PW, "idessaypro", "311", "content", "参考答案漏了温度裂缝的原因");
		// The stub store is changed directly, under its own lock, to set reviewedtype 3 on the
		// report for question 141. The test then expects that row to contain "-已采纳", while the
		// untouched multi report shows no "-已" text.
		synchronized (server.store()) {
			for (Store.Jiucuo j : server.store().jiucuos)
				if (j.idpro == 141)
					j.reviewedtype = 3;
		}
		SyJiucuoEssayActivity a = openFromHome(REPORTS, 3, SyJiucuoEssayActivity.class);

		View row = rowWith(list(a, R.id.sy_jiucuoessay_single_listview), "答案应为成本控制不是进度控制");
		assertTrue(texts(row), texts(row).contains("-已采纳"));
		row.findViewById(R.id.sy_jiucuoessay_protype_showProBtn).performClick();
		dialogText(a, "ShowAnsJiucuoDialog", "建设工程项目管理的核心任务是什么");

		a.findViewById(R.id.sy_jiucuoessay_multiBtn).performClick();
		row = rowWith(list(a, R.id.sy_jiucuoessay_multi_listview), "选项里少了技术措施这一项");
		assertFalse(texts(row), texts(row).contains("-已"));
		a.findViewById(R.id.sy_jiucuoessay_essayBtn).performClick();
		row = rowWith(list(a, R.id.sy_jiucuoessay_essay_listview), "参考答案漏了温度裂缝的原因");
		row.findViewById(R.id.sy_jiucuoessay_protype_showProBtn).performClick();
		dialogText(a, "ShowAnsJiucuoDialog", "楼板裂缝产生的可能原因有哪些");
	}

	@Test
	public void editingAReportShowsTheChangeAndWithdrawingRemovesIt() throws Exception {
		post("user_updatejiucuoA", REPORTS, PW, "idsinglepro", "142", "content", "分包合同应由总承包方签订");
		SyJiucuoEssayActivity a = openFromHome(REPORTS, 3, SyJiucuoEssayActivity.class);
		ListView lv = list(a, R.id.sy_jiucuoessay_single_listview);
		rowWith(lv, "分包合同应由总承包方签订").findViewById(R.id.sy_jiucuoessay_protype_editJiucuoBtn).performClick();
		JiucuoActivity edit = next(a, JiucuoActivity.class);
		TextView box = edit.findViewById(R.id.jiucuo_edit);
		assertEquals("分包合同应由总承包方签订", box.getText().toString());
		box.setText("短");
		edit.submitBtn(null);
		assertEquals("内容不能少于10个字符!", lastToast());
		box.setText("分包合同由施工总承包单位与分包单位签订");
		edit.submitBtn(null);
		waitFor(edit::isFinishing);
		View row = rowWith(lv, "分包合同由施工总承包单位与分包单位签订");

		row.findViewById(R.id.sy_jiucuoessay_protype_delJiucuoBtn).performClick();
		// Matching a prefix of the edited text is enough, because the whole content starts with
		// it.
		waitFor(() -> !texts(lv).contains("分包合同由施工总承包单位"));
		Object shownList = lv.getAdapter();
		a.findViewById(R.id.sy_jiucuoessay_singleBtn).performClick();
		waitFor(() -> lv.getAdapter() != shownList);
		settle();
		assertFalse(texts(lv).contains("分包合同由施工总承包单位"));
	}

	/** Logs in as a member and taps the home block-2 entry at the given position (0 我的笔记, 3 我的纠错). */
	static <T extends Activity> T openFromHome(String phone, int position, Class<T> type) {
		MainActivity main = startAsMember(phone, PW);
		// The grid is looked up in the home fragment's view, so that fragment must already have
		// its view when this runs.
		GridView grid = main.getHomeFragment().getView().findViewById(R.id.sy_block2);
		// The grid itself is passed as the clicked view, and the position is passed as both
		// position and id.
		grid.performItemClick(grid, position, position);
		return next(main, type);
	}

	static ListView list(Activity a, int id) {
		return a.findViewById(id);
	}
}
