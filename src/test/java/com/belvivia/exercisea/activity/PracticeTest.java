/*
 * Exercises paper practice against the stub server: the home grid, then the paper list, then the
 * practice screen and its side screens. startMember makes the account a member if its login reply
 * says it has expired, saves the account and starts the main screen. openPapers and openPaper
 * navigate by tapping, and step, goTo and clickAndWait move between questions, waiting for the
 * screen to change because loads finish later. A paper can open on a question other than its
 * first, so goTo first walks back while prevQuery is set, then forward to the wanted ids.
 * chosenOnServer reads the stub server's store directly so a test can wait until a tap has been
 * stored.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Practising a paper: 真题练习 → papers → questions, essay answers, self-score, redo all (issue 13). */
public class PracticeTest extends AppTestBase {
	static final String PW = "123456";

	@Before
	public void clearRegistry() {
		// activityMap is static, so it is emptied before each test to drop activities an earlier
		// test left in it.
		ActivityRegistry.activityMap.clear();
	}

	/** Buys a month of membership with points as ZhanghuMemberActivity does (if expired), then starts logged in. */
	static MainActivity startMember(String phone) throws Exception {
		// The login reply is searched as plain text for an expiredflag of 1. Only then are points
		// spent; an account that has not expired starts as it is.
		if (post("user_loginA", phone, PW).contains("<expiredflag>1</expiredflag>")) {
			post("user_buyHuiyuanA", phone, PW, "jifen", "20");
		}
		// The account is saved before startMain so the app logs in on start.
		saveAccount(phone, PW);
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		// The app's logged-in flag and the home fragment's user are both set later, so the wait
		// needs both before the home screen is used.
		waitFor(() -> app.getLoggedIn() && main.getHomeFragment().user != null);
		return main;
	}

	static void tapItem(AbsListView list, int position) {
		// getChildAt counts from the first visible row, so a first visible position of 3 and
		// position 5 give child 2.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		if (v == null) {
			// If that row is not laid out (off screen or not drawn yet), a fresh row is made from
			// the adapter.
			v = list.getAdapter().getView(position, null, list);
		}
		// The adapter's own item id is passed, so listeners that read the id get the real one.
		list.performItemClick(v, position, list.getAdapter().getItemId(position));
	}

	/** The row a list shows at that position, as its adapter draws it now. */
	static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Home → 真题练习 → the paper list. */
	static SyZtlxEssayActivity openPapers(MainActivity main) {
		// Position 0 of sy_block1 is the paper practice entry.
		tapItem((GridView) main.findViewById(R.id.sy_block1), 0);
		SyZtlxEssayActivity papers = next(main, SyZtlxEssayActivity.class);
		// The paper list is usable only once its adapter is set by the loaded data.
		waitFor(() -> papers.listView.getAdapter() != null);
		return papers;
	}

	/** Taps the paper of that name; the practice screen opens on it. */
	static DoproZtlxEssayActivity openPaper(SyZtlxEssayActivity papers, String name) {
		int i = 0;
		// Linear search: stops at the first paper whose name matches.
		while (!name.equals(papers.essays.get(i).getPaperName())) {
			i++;
		}
		tapItem(papers.listView, i);
		DoproZtlxEssayActivity pro = next(papers, DoproZtlxEssayActivity.class);
		// userPaperId is set when the paper record comes back; until then the screen has no
		// question to act on.
		waitFor(() -> pro.userPaperId != null);
		return pro;
	}

	static String progress(SyZtlxEssayActivity papers, String name) {
		for (int i = 0; i < papers.listView.getAdapter().getCount(); i++) {
			View r = row(papers.listView, i);
			// Rows are matched by title and read from their description text, for example 已做0/15题
			// before any answer.
			if (name.equals(text(r, R.id.sy_ztlx_title))) {
				return text(r, R.id.sy_ztlx_descrpition);
			}
		}
		throw new AssertionError("no paper " + name);
	}

	/** Clicks a button and waits until the text shows in the view (the reply has come). */
	static void clickAndWait(DoproZtlxEssayActivity pro, int button, int view, String shows) {
		pro.findViewById(button).performClick();
		// Waits on contains, so part of the expected text is enough.
		waitFor(() -> text(pro.getWindow().getDecorView(), view).contains(shows));
	}

	/** Clicks the visible TextView that shows exactly that label (buttons without an id). */
	static void clickText(View root, String label) {
		TextView v = findText(root, label);
		if (v == null) {
			throw new AssertionError("no button " + label);
		}
		v.performClick();
	}

	static TextView findText(View v, String label) {
		// Depth-first search that skips views which are not visible and their children, returning
		// the first exact match in tree order.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), label);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The question id the screen shows now. */
	static String current(DoproZtlxEssayActivity pro) {
		// Kinds that are not open print as null, so "101/null/null" means single question 101 is
		// shown.
		return pro.singleProId + "/" + pro.multiProId + "/" + pro.essayProId;
	}

	/** Taps 下一题 (or 上一题) of the block shown and waits for that question. */
	static void step(DoproZtlxEssayActivity pro, boolean forward) {
		String before = current(pro);
		View screen = pro.getWindow().getDecorView();
		// The visible block picks the button: 0 for the single block, else 1 for the multi block,
		// else 2 for essay. The two id arrays list their buttons in that same order.
		int block = shown(screen, R.id.dopro_ztlx_single_sblock) ? 0 : shown(screen, R.id.dopro_ztlx_multi_sblock) ? 1 : 2;
		int[] ids = forward ? new int[] { R.id.dopro_ztlx_single_next, R.id.dopro_ztlx_multi_next, R.id.dopro_ztlx_essay_next }
				: new int[] { R.id.dopro_ztlx_single_prev, R.id.dopro_ztlx_multi_prev, R.id.dopro_ztlx_essay_prev };
		pro.findViewById(ids[block]).performClick();
		// Waits only until the id differs from the one before, not for any particular id.
		waitFor(() -> !before.equals(current(pro)));
	}

	static void nextQuestion(DoproZtlxEssayActivity pro) {
		step(pro, true);
	}

	/** The paper opens where the user left it: walks back to its first question, then on to the one wanted. */
	static void goTo(DoproZtlxEssayActivity pro, String single, String multi, String essay) {
		// The loop relies on prevQuery being null on the paper's first question.
		while (pro.prevQuery != null) {
			step(pro, false);
		}
		// Steps forward until all three joined ids match the wanted question.
		while (!(single + "/" + multi + "/" + essay).equals(current(pro))) {
			step(pro, true);
		}
	}

	/** Whether the server holds that option of the shown multi-choice question as chosen (to wait on a tap). */
	static boolean chosenOnServer(DoproZtlxEssayActivity pro, int idmultians) {
		// Looks up the stored answer for this paper's context, kind 'm' and the current multi
		// question id; a null answer means nothing is stored yet.
		stubserver.Store.Answer a = server.store().answer(stubserver.Store.ctxPaper(Integer.parseInt(pro.userPaperId)), 'm',
				Integer.parseInt(pro.multiProId));
		return a != null && a.chosen.contains(idmultians);
	}

	static int resId(android.graphics.drawable.Drawable d) {
		// The resource id that Robolectric's shadow records as the drawable's source, used to tell
		// apart checked, unchecked and border drawables.
		return shadowOf(d).getCreatedFromResId();
	}

	static final String PAPER11 = "2019年建设工程经济真题";
	static final String PAPER21 = "2020年建设工程管理实务真题";

	@Test
	public void practiseChoiceQuestionsFromHome() throws Exception {
		MainActivity main = startMember("13900000001");
		SyZtlxEssayActivity papers = openPapers(main);
		// This paper has 15 questions, none done yet for this account.
		assertEquals("已做0/15题", progress(papers, PAPER11));
		DoproZtlxEssayActivity pro = openPaper(papers, PAPER11);
		View screen = pro.getWindow().getDecorView();
		goTo(pro, "101", null, null);
		assertTrue(text(screen, R.id.dopro_ztlx_single_pro).startsWith("某企业从银行借款"));
		assertFalse(shown(screen, R.id.dopro_ztlx_single_exp));
		// On the first question the previous button is hidden.
		assertFalse(shown(screen, R.id.dopro_ztlx_single_prev));

		// a wrong single answer: stored, marks and the explanation show
		tapItem(pro.singleAnsList, 0);
		// Option 0 is wrong for 101: it turns red, the right option 1 turns green, and the list is
		// disabled.
		waitFor(() -> shown(screen, R.id.dopro_ztlx_single_exp));
		assertEquals("解析:100×(1+10%)^3=133.1万元。", text(screen, R.id.dopro_ztlx_single_exp));
		assertEquals(Color.parseColor("#E22018"), ((TextView) row(pro.singleAnsList, 0).findViewById(R.id.dopro_ztlx_ans)).getCurrentTextColor());
		assertEquals(Color.parseColor("#017549"), ((TextView) row(pro.singleAnsList, 1).findViewById(R.id.dopro_ztlx_ans)).getCurrentTextColor());
		assertFalse(pro.singleAnsList.isEnabled());

		// next and prev: the answer stays stored
		clickAndWait(pro, R.id.dopro_ztlx_single_next, R.id.dopro_ztlx_single_pro, "资金时间价值");
		assertFalse(shown(screen, R.id.dopro_ztlx_single_exp));
		assertTrue(shown(screen, R.id.dopro_ztlx_single_prev));
		clickAndWait(pro, R.id.dopro_ztlx_single_prev, R.id.dopro_ztlx_single_pro, "某企业从银行借款");
		// Coming back reloads 101, and the explanation shows again, so the stored answer is
		// restored.
		assertTrue(shown(screen, R.id.dopro_ztlx_single_exp));

		// on to the first multi-choice question (after the 12 single ones)
		goTo(pro, null, "201", null);
		assertTrue(shown(screen, R.id.dopro_ztlx_multi_sblock));
		ListView multi = (ListView) pro.findViewById(R.id.dopro_ztlx_multi_ansListView);
		assertTrue(shown(screen, R.id.dopro_ztlx_multi_submitBtn));
		tapItem(multi, 0);
		tapItem(multi, 1);
		tapItem(multi, 3);
		// each tap is its own request: let the tick land before the untick
		waitFor(() -> chosenOnServer(pro, 2004));
		tapItem(multi, 3);
		// After the untick, options 0 and 1 (ids 2001 and 2002) stay chosen and option 3 (id 2004)
		// is gone.
		waitFor(() -> !chosenOnServer(pro, 2004) && chosenOnServer(pro, 2001) && chosenOnServer(pro, 2002));
		pro.findViewById(R.id.dopro_ztlx_multi_submitBtn).performClick();
		waitFor(() -> shown(screen, R.id.dopro_ztlx_multi_exp));
		assertEquals("解析:现金流量三要素:大小、方向、作用点。", text(screen, R.id.dopro_ztlx_multi_exp));
		int[] colours = new int[4];
		for (int i = 0; i < 4; i++) {
			colours[i] = ((TextView) row(multi, i).findViewById(R.id.dopro_ztlx_ans)).getCurrentTextColor();
		}
		int green = Color.parseColor("#017549");
		// Option 2 is green although it was never ticked, because it is one of the right options.
		assertEquals(green, colours[0]); // chosen, right
		assertEquals(green, colours[1]); // chosen, right
		assertEquals(green, colours[2]); // right, not chosen
		assertFalse(Color.parseColor("#E22018") == colours[3]); // ticked, then unticked again

		// back: the paper's progress and the home history show the practice
		pro.findViewById(R.id.dopro_ztlx_return).performClick();
		// Return finishes at once; the progress in the paper list updates later.
		assertTrue(pro.isFinishing());
		// Two questions were answered, 101 and 201, so the count reads 2 of 15.
		waitFor(() -> "已做2/15题".equals(progress(papers, PAPER11)));
		// A second start builds a new main screen, whose history list shows this paper first,
		// marked 练习.
		MainActivity again = startMember("13900000001");
		ListView history = (ListView) again.findViewById(R.id.sy_block3_listview);
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		View first = row(history, 0);
		assertEquals(PAPER11, text(first, R.id.sy_block3_listview_title));
		assertEquals("练习", text(first, R.id.sy_block3_listview_userpapertype));
	}

	@Test
	public void redoAllClearsThePapersAnswers() throws Exception {
		MainActivity main = startMember("13900000001");
		SyZtlxEssayActivity papers = openPapers(main);
		DoproZtlxEssayActivity pro = openPaper(papers, PAPER11);
		View screen = pro.getWindow().getDecorView();
		goTo(pro, "102", null, null);
		// Option 1 of 102 is answered so the redo has something to clear.
		tapItem(pro.singleAnsList, 1);
		waitFor(() -> shown(screen, R.id.dopro_ztlx_single_exp));

		pro.findViewById(R.id.dopro_ztlx_single_allRedo).performClick();
		// The latest alert dialog is the confirm that the redo button showed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "全部重做成功!".equals(lastToast()) && !shown(screen, R.id.dopro_ztlx_single_exp));
		assertTrue(pro.singleAnsList.isEnabled());
		pro.findViewById(R.id.dopro_ztlx_return).performClick();
		// Redo clears every answer of the paper, so the count is 0 no matter what earlier tests
		// answered on this account.
		waitFor(() -> "已做0/15题".equals(progress(papers, PAPER11)));
	}

	@Test
	public void essayAnswerAndSelfScore() throws Exception {
		// 王五 takes the subject with essays (建设工程管理实务), as the home pickers do
		post("sy_editmajorA", "13900000003", PW, "major", "1");
		post("sy_editkemuA", "13900000003", PW, "kemu", "2");
		// 13900000003 now has the subject whose paper PAPER21 carries essay questions.
		MainActivity main = startMember("13900000003");
		DoproZtlxEssayActivity pro = openPaper(openPapers(main), PAPER21);
		View screen = pro.getWindow().getDecorView();
		goTo(pro, null, null, "301");
		assertTrue(text(screen, R.id.dopro_ztlx_essay_info).startsWith("背景资料"));
		assertTrue(text(screen, R.id.dopro_ztlx_essay_pro).startsWith("问题1"));
		assertFalse(shown(screen, R.id.dopro_ztlx_essay_exp));
		// Before an answer, neither the explanation nor the score button shows.
		assertFalse(shown(screen, R.id.dopro_ztlx_essay_pointBtn));

		pro.findViewById(R.id.dopro_ztlx_essay_ansBtn).performClick();
		EssayansActivity ans = next(pro, EssayansActivity.class);
		TextView edit = (TextView) ans.findViewById(R.id.essayans_edit);
		edit.setText("可以索赔");
		// The submit button has no id, so it is found by its label 提交.
		clickText(ans.getWindow().getDecorView(), "提交");
		// settle lets the validation run so the toast can be read.
		settle();
		assertEquals("内容不能少于10个字符!", lastToast());
		assertFalse(ans.isFinishing());
		String answer = "可以索赔,设计变更属于建设单位责任且延误的是关键工作。";
		edit.setText(answer);
		clickText(ans.getWindow().getDecorView(), "提交");
		// The wait needs both: the answer screen finishing and the practice screen showing the
		// answer.
		waitFor(() -> ans.isFinishing() && shown(screen, R.id.dopro_ztlx_essay_ans));
		assertEquals("我的答案:" + answer, text(screen, R.id.dopro_ztlx_essay_ans));
		assertTrue(text(screen, R.id.dopro_ztlx_essay_exp).startsWith("解析:可以。设计变更"));

		// self-score on the grid (0..10); the score is kept
		pro.findViewById(R.id.dopro_ztlx_essay_pointBtn).performClick();
		GridView grid = (GridView) pro.findViewById(R.id.dopro_ztlx_essay_pointGrid);
		assertTrue(grid.getVisibility() == View.VISIBLE);
		// 11 cells cover scores 0 to 10, so position 7 is score 7.
		assertEquals(11, grid.getAdapter().getCount());
		tapItem(grid, 7);
		waitFor(() -> "评分成功！".equals(lastToast()));
		nextQuestion(pro);
		// Stepping away and back reloads 301; the wait on essayProId makes sure 301 is open before
		// the grid is read.
		clickAndWait(pro, R.id.dopro_ztlx_essay_prev, R.id.dopro_ztlx_essay_pro, "问题1");
		waitFor(() -> "301".equals(pro.essayProId));
		TextView seven = (TextView) row(grid, 7).findViewById(R.id.dopro_ztlx_essay_point_value);
		// Cell 7 has the green #04FB42 background, which shows the score of 7 came back with the
		// question.
		assertEquals(Color.parseColor("#04FB42"), ((android.graphics.drawable.ColorDrawable) seven.getBackground()).getColor());
	}

	@Test
	public void answerSheetShowsStatusesAndOpensQuestions() throws Exception {
		MainActivity main = startMember("13900000002");
		DoproZtlxEssayActivity pro = openPaper(openPapers(main), PAPER11);
		View screen = pro.getWindow().getDecorView();
		goTo(pro, "101", null, null);
		// 101 is answered wrong with option 0, then 102 right with option 1.
		tapItem(pro.singleAnsList, 0); // wrong
		waitFor(() -> shown(screen, R.id.dopro_ztlx_single_exp));
		nextQuestion(pro);
		tapItem(pro.singleAnsList, 1); // right
		waitFor(() -> shown(screen, R.id.dopro_ztlx_single_exp));

		pro.findViewById(R.id.dopro_ztlx_single_datika).performClick();
		DatikaActivity datika = next(pro, DatikaActivity.class);
		GridView grid = (GridView) datika.findViewById(R.id.datika_grid);
		waitFor(() -> grid.getAdapter() != null);
		// One cell per question of the paper: 15.
		assertEquals(15, grid.getAdapter().getCount());
		TextView cell1 = (TextView) row(grid, 0).findViewById(R.id.datika_grid_title);
		TextView cell2 = (TextView) row(grid, 1).findViewById(R.id.datika_grid_title);
		TextView cell3 = (TextView) row(grid, 2).findViewById(R.id.datika_grid_title);
		assertEquals("1", cell1.getText().toString());
		// Cell 1 (101, wrong) is red; cell 2 (102, right and open) has the blue-green border; cell
		// 3 (not done) has the grey border.
		assertEquals(Color.parseColor("#FF0000"), ((android.graphics.drawable.ColorDrawable) cell1.getBackground()).getColor());
		assertEquals(R.drawable.border_blue_green, resId(cell2.getBackground())); // right, and the current question
		assertEquals(R.drawable.border_grey, resId(cell3.getBackground()));

		// a tapped cell opens that question
		tapItem(grid, 12);
		assertTrue(datika.isFinishing());
		waitFor(() -> "201".equals(pro.multiProId) && shown(screen, R.id.dopro_ztlx_multi_sblock));
		assertTrue(text(screen, R.id.dopro_ztlx_multi_pro).startsWith("下列各项中,属于现金流量构成要素"));

		// check-wrong and redo-wrong open their screens for this paper
		pro.findViewById(R.id.dopro_ztlx_multi_datika).performClick();
		DatikaActivity datika2 = next(pro, DatikaActivity.class);
		datika2.findViewById(R.id.datika_check_wrong_btn).performClick();
		// The shadow records the started intent without running it, so each button is checked by
		// its target class and its iduserpaper extra.
		android.content.Intent wrong = shadowOf(datika2).getNextStartedActivity();
		assertEquals(DatikaOnlyWrongActivity.class.getName(), wrong.getComponent().getClassName());
		assertEquals(pro.userPaperId, wrong.getSerializableExtra("iduserpaper"));
		datika2.findViewById(R.id.datika_do_wrong_btn).performClick();
		android.content.Intent redo = shadowOf(datika2).getNextStartedActivity();
		assertEquals(DatikaDoWrongActivity.class.getName(), redo.getComponent().getClassName());
		assertEquals(pro.userPaperId, redo.getSerializableExtra("iduserpaper"));
	}

	@Test
	public void noteAndErrorReportOnAQuestion() throws Exception {
		MainActivity main = startMember("13900000002");
		DoproZtlxEssayActivity pro = openPaper(openPapers(main), PAPER11);
		View screen = pro.getWindow().getDecorView();
		goTo(pro, "104", null, null);
		tapItem(pro.singleAnsList, 1);
		// The test waits for the note button to show once 104 is answered.
		waitFor(() -> shown(screen, R.id.dopro_ztlx_single_noteBtn));

		// note: too short is refused; saved, shown on the question and again in the editor
		pro.findViewById(R.id.dopro_ztlx_single_noteBtn).performClick();
		NoteActivity note = next(pro, NoteActivity.class);
		TextView noteEdit = (TextView) note.findViewById(R.id.note_edit);
		noteEdit.setText("年平均成本");
		clickText(note.getWindow().getDecorView(), "提交");
		settle();
		// A five-character note is refused and the editor stays open.
		assertEquals("内容不能少于10个字符!", lastToast());
		assertFalse(note.isFinishing());
		String saved = "经济寿命看年平均使用成本最低的年限";
		noteEdit.setText(saved);
		clickText(note.getWindow().getDecorView(), "提交");
		// The note is saved only when the editor has finished and the question shows the same
		// text.
		waitFor(() -> note.isFinishing() && saved.equals(text(screen, R.id.dopro_ztlx_single_noteContent)));
		pro.findViewById(R.id.dopro_ztlx_single_noteBtn).performClick();
		NoteActivity again = next(pro, NoteActivity.class);
		// Reopening the editor shows the saved note already in the box.
		assertEquals(saved, text(again.getWindow().getDecorView(), R.id.note_edit));

		// error report: too short is refused; saved, then the button says it is reported
		assertEquals("纠错", text(screen, R.id.dopro_ztlx_single_error));
		pro.findViewById(R.id.dopro_ztlx_single_error).performClick();
		JiucuoActivity jiucuo = next(pro, JiucuoActivity.class);
		TextView jiucuoEdit = (TextView) jiucuo.findViewById(R.id.jiucuo_edit);
		jiucuoEdit.setText("选项有误");
		clickText(jiucuo.getWindow().getDecorView(), "提交");
		settle();
		assertEquals("内容不能少于10个字符!", lastToast());
		assertFalse(jiucuo.isFinishing());
		jiucuoEdit.setText("选项B的表述与教材不一致,请核对");
		clickText(jiucuo.getWindow().getDecorView(), "提交");
		// Once the report is saved, the editor finishes and the report button reads 已纠错.
		waitFor(() -> jiucuo.isFinishing() && "已纠错".equals(text(screen, R.id.dopro_ztlx_single_error)));
	}

	@Test
	public void collectIntoCategoryAddCategoryAndCancel() throws Exception {
		MainActivity main = startMember("13900000002");
		DoproZtlxEssayActivity pro = openPaper(openPapers(main), PAPER11);
		View screen = pro.getWindow().getDecorView();
		goTo(pro, "105", null, null);
		assertEquals("收藏", text(screen, R.id.dopro_ztlx_single_collect));
		pro.findViewById(R.id.dopro_ztlx_single_collect).performClick();
		// The chooser is added under the tag FenleiDialog after the collect reply, and the button
		// then reads 已收藏.
		waitFor(() -> pro.getFragmentManager().findFragmentByTag("FenleiDialog") != null);
		assertEquals("已收藏", text(screen, R.id.dopro_ztlx_single_collect));
		FenleiDialog chooser = (FenleiDialog) pro.getFragmentManager().findFragmentByTag("FenleiDialog");
		ListView cats = (ListView) chooser.dialog.findViewById(R.id.fenlei_listview);
		assertEquals("经济易错题", text(row(cats, 0), R.id.fenleilistview_fenleiName));
		TextView name = (TextView) row(cats, 0).findViewById(R.id.fenleilistview_fenleiName);
		// 经济易错题 is listed first and starts unchecked for 105.
		assertEquals(R.drawable.unchecked_grey, resId(name.getCompoundDrawables()[0]));

		// file it into 经济易错题: ticked now, and still ticked when the question and its chooser open anew
		tapItem(cats, 0);
		// selectedView is the row the chooser recorded for the tap; its icon changes only after
		// the filing reply, hence the wait.
		View tapped = chooser.selectedView;
		waitFor(() -> resId(((TextView) tapped.findViewById(R.id.fenleilistview_fenleiName)).getCompoundDrawables()[0]) == R.drawable.checked_grey);
		chooser.dismiss();
		nextQuestion(pro);
		// Going forward and back reloads 105, whose text contains 盈亏平衡.
		clickAndWait(pro, R.id.dopro_ztlx_single_prev, R.id.dopro_ztlx_single_pro, "盈亏平衡");
		assertEquals("已收藏", text(screen, R.id.dopro_ztlx_single_collect));
		pro.findViewById(R.id.dopro_ztlx_single_collect).performClick();
		waitFor(() -> pro.getFragmentManager().findFragmentByTag("FenleiDialog") != null);
		FenleiDialog reopened = (FenleiDialog) pro.getFragmentManager().findFragmentByTag("FenleiDialog");
		name = (TextView) row((ListView) reopened.dialog.findViewById(R.id.fenlei_listview), 0).findViewById(R.id.fenleilistview_fenleiName);
		// The reopened chooser still shows 经济易错题 ticked, so the filing was kept.
		assertEquals(R.drawable.checked_grey, resId(name.getCompoundDrawables()[0]));

		// add a category from the chooser: a one-character name is refused; then the chooser lists it
		reopened.dialog.findViewById(R.id.fenlei_addFenleiBtn).performClick();
		settle();
		AddCategoryDialogFragment add = (AddCategoryDialogFragment) pro.getFragmentManager().findFragmentByTag("AddFenleiDialog");
		assertNotNull(add);
		add.input.setText("错");
		add.dialog.findViewById(R.id.addfenlei_addfenleiBtn).performClick();
		settle();
		// A one-character name is refused; the toast gives the allowed range of 2 to 10
		// characters.
		assertEquals("分类字符数应在2到10之间!", lastToast());
		add.input.setText("成本类题目");
		add.dialog.findViewById(R.id.addfenlei_addfenleiBtn).performClick();
		// A valid name brings up a new chooser under the same tag, and the wait requires it to be
		// a different instance from reopened.
		waitFor(() -> pro.getFragmentManager().findFragmentByTag("FenleiDialog") != null
				&& pro.getFragmentManager().findFragmentByTag("FenleiDialog") != reopened);
		FenleiDialog chooser2 = (FenleiDialog) pro.getFragmentManager().findFragmentByTag("FenleiDialog");
		ListView cats2 = (ListView) chooser2.dialog.findViewById(R.id.fenlei_listview);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < cats2.getAdapter().getCount(); i++) {
			names.append(text(row(cats2, i), R.id.fenleilistview_fenleiName)).append(';');
		}
		// Names are joined with ';' so the check matches the whole new name.
		assertTrue(names.toString(), names.toString().contains("成本类题目;"));

		// cancel the collect
		chooser2.dialog.findViewById(R.id.fenlei_cancel_collect).performClick();
		// Cancelling the collect shows the toast, resets the label to 收藏 and closes the chooser.
		waitFor(() -> "收藏已取消!".equals(lastToast()));
		assertEquals("收藏", text(screen, R.id.dopro_ztlx_single_collect));
		assertFalse(chooser2.dialog.isShowing());
		nextQuestion(pro);
		clickAndWait(pro, R.id.dopro_ztlx_single_prev, R.id.dopro_ztlx_single_pro, "盈亏平衡");
		// After a reload of 105 the label is still 收藏, so the cancel was kept.
		assertEquals("收藏", text(screen, R.id.dopro_ztlx_single_collect));
	}
}
