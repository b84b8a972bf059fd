/*
 * Exercises the timed exam on paper 22 from the home screen through hand-in and review. Each test
 * logs in as a member of subject 2 and opens the exam list. It then answers questions, moves
 * around the answer sheet, hands in and checks the review screens. Views are clicked by their
 * exact visible text (clickText, find) or by row position (clickItem), and each click is followed
 * by settle so the requests it sends finish first. New screens are picked up with next from the
 * screen that started them. The last test reaches into the stub server's Store to back-date an
 * exam's start, then drives the main looper's clock by hand.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.Test;

import stubserver.Store;

/** Issue 14: timed exam (真题考场), hand in (交卷) and review. Exam paper 22 of subject 2: 2 single, 1 multi, 2 essay questions. */
public class ExamTest extends AppTestBase {

	/** Subject 2 (实务), membership bought with points, logged in from MainActivity. */
	static MainActivity loginWithMembership(String phone) throws Exception {
		// The subject is set before buying and logging in, so the exam list comes from subject 2.
		post("sy_editkemuA", phone, "123456", "kemu", "2");
		post("user_buyHuiyuanA", phone, "123456", "jifen", "20");
		return startAsMember(phone, "123456");
	}

	/** A tap on a row, then the requests it sends are let finish. */
	static void clickItem(AdapterView<?> list, int position) {
		clickRow(list, position);
		settle();
	}

	/** Clicks the visible view showing exactly this text. */
	static void clickText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("no view " + text + " in " + texts(a.getWindow().getDecorView()), v);
		// performClick returns true only when a click listener ran, so a view with no handler
		// fails here.
		assertTrue(v.performClick());
		settle();
	}

	static View find(View v, String text) {
		// Hidden or gone views are skipped together with their whole subtree, so only what is on
		// screen can be clicked.
		if (v == null || v.getVisibility() != View.VISIBLE)
			return null;
		// Matches the whole text exactly, and the first match in depth-first order is returned.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static SyZtkcEssayActivity openExamList(MainActivity main) {
		// Position 1 of the home grid opens the exam list.
		GridView block1 = (GridView) main.findViewById(R.id.sy_block1);
		clickItem(block1, 1);
		SyZtkcEssayActivity list = next(main, SyZtkcEssayActivity.class);
		// The adapter is set only once the paper list has loaded.
		waitFor(() -> list.paperList.getAdapter() != null);
		return list;
	}

	@Test
	public void examFromHomeAnswerSheetHandInAndReview() throws Exception {
		MainActivity main = loginWithMembership("13900000001");
		SyZtkcEssayActivity list = openExamList(main);
		View row = list.paperList.getAdapter().getView(0, null, list.paperList);
		assertTrue(texts(row), texts(row).contains("建设工程管理实务模拟考场"));
		assertTrue(texts(row), texts(row).contains("未开始"));

		clickItem(list.paperList, 0);
		DoproZtkcEssayActivity exam = next(list, DoproZtkcEssayActivity.class);
		waitFor(() -> exam.singleProId != null);
		// the clock counts from the paper's 180 minutes
		TextView clock = (TextView) exam.findViewById(R.id.clock_digit_view_clock_time);
		// A fresh exam shows the paper's full 180 minutes remaining.
		assertTrue(clock.getText().toString(), clock.getText().toString().endsWith("还剩下180分钟"));
		clickText(exam, "隐藏时间");
		assertEquals(View.GONE, exam.findViewById(R.id.dopro_ztlx_clockdigitview).getVisibility());
		clickText(exam, "显示时间");
		assertEquals(View.VISIBLE, exam.findViewById(R.id.dopro_ztlx_clockdigitview).getVisibility());

		// single 141: A is right
		assertTrue(shown(exam), shown(exam).contains("建设工程项目管理的核心任务是什么?(单项选择题)"));
		// Row 0 is option A, the right answer to question 141.
		clickItem(exam.singleAnsList, 0);
		clickText(exam, "下一题");
		waitFor(() -> "142".equals(exam.singleProId));
		clickItem(exam.singleAnsList, 0); // wrong
		clickText(exam, "下一题");
		waitFor(() -> exam.multiProId != null);
		ListView multi = (ListView) exam.findViewById(R.id.dopro_ztlx_multi_ansListView);
		// Three options of the multi-choice question are ticked one after another.
		clickItem(multi, 0);
		clickItem(multi, 1);
		clickItem(multi, 2);
		clickText(exam, "下一题");
		waitFor(() -> exam.essayProId != null);
		clickText(exam, "我要作答");
		// Essays are answered on a separate screen. Submitting it returns to the exam, which shows
		// the answer below.
		EssayansActivity ans = next(exam, EssayansActivity.class);
		((EditText) ans.findViewById(R.id.essayans_edit)).setText("养护不及时、拆模过早、混凝土配合比不当。");
		clickText(ans, "提交");
		waitFor(() -> shown(exam).contains("我的答案:养护不及时"));

		// the exam answer sheet: 4 of 5 done; a tap on question 1 goes back to it
		clickText(exam, "答题卡");
		DatikaZtkcActivity sheet = next(exam, DatikaZtkcActivity.class);
		waitFor(() -> sheet.detail != null);
		// Both singles, the multi question and the first essay are answered, which gives 4 of the
		// 5 questions; the second essay is untouched.
		assertTrue(sheet.detail, sheet.detail.contains("已做4题"));
		GridView grid = (GridView) sheet.findViewById(R.id.datika_grid);
		clickItem(grid, 0);
		waitFor(() -> "141".equals(exam.singleProId));

		// hand in: the review shows the answers, the explanation and the score
		clickText(exam, "交卷");
		FinishZtkcEssayActivity review = next(exam, FinishZtkcEssayActivity.class);
		waitFor(() -> shown(review).contains("解析:"));
		assertTrue(shown(review), shown(review).contains("核心任务是项目的目标控制"));
		clickText(review, "分析报告");
		DatikaFinishEssayActivity finished = next(review, DatikaFinishEssayActivity.class);
		waitFor(() -> shown(finished).contains("得分"));
		// Expected score for this set of answers.
		assertTrue(shown(finished), shown(finished).contains("得分2"));

		// back from the review: the list reads the paper as finished; its tap opens the review
		clickText(review, "建设工程管理实务(已完成)");
		waitFor(() -> texts(list.paperList.getAdapter().getView(0, null, list.paperList)).contains("完毕"));
		clickItem(list.paperList, 0);
		// A finished paper opens the review rather than the exam, so the started intent is checked
		// instead of waiting for a screen.
		Intent again = shadowOf(list).getNextStartedActivity();
		assertEquals(FinishZtkcEssayActivity.class.getName(), again.getComponent().getClassName());
	}

	/** Answers essay 311 in the exam on paper 22, hands it in and returns the review. */
	static FinishZtkcEssayActivity handInFromList(MainActivity main) {
		SyZtkcEssayActivity list = openExamList(main);
		clickItem(list.paperList, 0);
		DoproZtkcEssayActivity exam = next(list, DoproZtkcEssayActivity.class);
		waitFor(() -> exam.singleProId != null);
		// Option B is a wrong answer to question 141, so the objective part earns nothing.
		clickItem(exam.singleAnsList, 1); // 141: B is wrong
		clickText(exam, "答题卡");
		DatikaZtkcActivity sheet = next(exam, DatikaZtkcActivity.class);
		waitFor(() -> sheet.detail != null);
		// Cell 3 is the fourth question: after 2 singles and 1 multi, that is the first essay,
		// 311.
		clickItem((GridView) sheet.findViewById(R.id.datika_grid), 3);
		waitFor(() -> "311".equals(exam.essayProId));
		clickText(exam, "我要作答");
		EssayansActivity ans = next(exam, EssayansActivity.class);
		((EditText) ans.findViewById(R.id.essayans_edit)).setText("养护不及时、拆模过早、荷载过大。");
		clickText(ans, "提交");
		waitFor(() -> shown(exam).contains("我的答案:养护不及时"));
		clickText(exam, "交卷");
		FinishZtkcEssayActivity review = next(exam, FinishZtkcEssayActivity.class);
		waitFor(() -> shown(review).contains("解析:"));
		return review;
	}

	@Test
	public void reviewNoteErrorReportCollectAndSelfScore() throws Exception {
		MainActivity main = loginWithMembership("13900000002");
		FinishZtkcEssayActivity review = handInFromList(main);

		clickText(review, "笔记");
		NoteActivity note = next(review, NoteActivity.class);
		((TextView) note.findViewById(R.id.note_edit)).setText("短");
		clickText(note, "提交");
		assertEquals("内容不能少于10个字符!", lastToast());
		((TextView) note.findViewById(R.id.note_edit)).setText("目标控制是项目管理的核心任务。");
		clickText(note, "提交");
		waitFor(() -> shown(review).contains("目标控制是项目管理的核心任务。"));

		clickText(review, "纠错");
		JiucuoActivity jiucuo = next(review, JiucuoActivity.class);
		((TextView) jiucuo.findViewById(R.id.jiucuo_edit)).setText("参考答案不够完整,请补充。");
		clickText(jiucuo, "提交");
		waitFor(() -> shown(review).contains("已纠错"));

		clickText(review, "收藏");
		// The review's category chooser uses its own tag, FenleiFinishZtkcDialog.
		waitFor(() -> review.getFragmentManager().findFragmentByTag("FenleiFinishZtkcDialog") != null);
		FenleiSelectDialogFragment chooser = (FenleiSelectDialogFragment) review.getFragmentManager()
				.findFragmentByTag("FenleiFinishZtkcDialog");
		ListView cats = (ListView) chooser.getDialog().findViewById(R.id.fenlei_listview);
		assertTrue(texts(cats.getAdapter().getView(0, null, cats)), texts(cats.getAdapter().getView(0, null, cats)).contains("经济易错题"));
		clickItem(cats, 0);
		// Waits until the chooser records category 10 as holding this question.
		waitFor(() -> chooser.isCollected("10"));
		assertTrue(shown(review), shown(review).contains("已收藏"));

		// the essay questions of the review are self-scored; the score follows
		assertTrue(shown(review), shown(review).contains("楼板裂缝产生的可能原因有哪些?"));
		clickText(review, "我要评分");
		// Picks cell 8 of the essay score grid. Since 141 was wrong and no other objective
		// question was answered, the report's 得分8 comes from this self-score alone.
		clickItem(review.essayPointGrid, 8);
		clickText(review, "分析报告");
		DatikaFinishEssayActivity finished = next(review, DatikaFinishEssayActivity.class);
		waitFor(() -> shown(finished).contains("得分8"));
	}

	@Test
	public void collectFromTheExamShowsTheCategoryChooser() throws Exception {
		MainActivity main = loginWithMembership("13900000003");
		SyZtkcEssayActivity list = openExamList(main);
		clickItem(list.paperList, 0);
		DoproZtkcEssayActivity exam = next(list, DoproZtkcEssayActivity.class);
		waitFor(() -> exam.singleProId != null);
		// the exam hides its collect button (first-commit code); its handler still runs on a click
		assertTrue(exam.findViewById(R.id.dopro_ztlx_single_collect).performClick());
		waitFor(() -> exam.getFragmentManager().findFragmentByTag("FenleiDialog") != null);
		FenleiDialog chooser = (FenleiDialog) exam.getFragmentManager().findFragmentByTag("FenleiDialog");
		// The collect label changes as soon as the chooser opens.
		assertEquals("已收藏", exam.singleCollect.getText().toString());
		// 王五 has no category yet: add one from the chooser, then file the question into it
		assertTrue(chooser.getDialog().findViewById(R.id.fenlei_addFenleiBtn).performClick());
		settle();
		AddCategoryDialogFragment add = (AddCategoryDialogFragment) exam.getFragmentManager().findFragmentByTag("AddFenleiDialog");
		add.input.setText("考场收藏");
		assertTrue(add.getDialog().findViewById(R.id.addfenlei_addfenleiBtn).performClick());
		// Waits for a new chooser instance, which replaces the old one under the same tag once the
		// category is added.
		waitFor(() -> exam.getFragmentManager().findFragmentByTag("FenleiDialog") != null
				&& exam.getFragmentManager().findFragmentByTag("FenleiDialog") != chooser);
		FenleiDialog again = (FenleiDialog) exam.getFragmentManager().findFragmentByTag("FenleiDialog");
		ListView cats = (ListView) again.getDialog().findViewById(R.id.fenlei_listview);
		assertTrue(texts(cats.getAdapter().getView(0, null, cats)), texts(cats.getAdapter().getView(0, null, cats)).contains("考场收藏"));
		clickItem(cats, 0);
		// The new category's id is read from the exam's item list so the wait can check it.
		String id = ((FenleiItem) exam.items.get(0)).getIdFenlei();
		waitFor(() -> again.isCollected(id));
	}

	@Test
	public void anExamInProgressResumesItsClockFromTheSavedSeconds() throws Exception {
		MainActivity main = loginWithMembership("13900000003");
		SyZtkcEssayActivity list = openExamList(main);
		clickItem(list.paperList, 0);
		DoproZtkcEssayActivity exam = next(list, DoproZtkcEssayActivity.class);
		waitFor(() -> exam.singleProId != null);
		// Finds this user's unfinished userpaper for paper 22 and moves its start 125 seconds
		// back.
		for (Store.UserPaper up : server.store().userpapers.values())
			if (up.iduser == 3 && up.idpaper == 22 && !up.finished)
				up.started = LocalDateTime.now().minusSeconds(125); // begun 2:05 ago
		// Leaving the exam makes the list reload, and the paper then reads 进行中.
		clickText(exam, "建设工程管理实务(真题考场)"); // back: the list reloads
		waitFor(() -> texts(list.paperList.getAdapter().getView(0, null, list.paperList)).contains("进行中"));

		clickItem(list.paperList, 0);
		DoproZtkcEssayActivity again = next(list, DoproZtkcEssayActivity.class);
		String clock = ((TextView) again.findViewById(R.id.clock_digit_view_clock_time)).getText().toString();
		// The 125 seconds elapsed read as 02:05, and the prefix 已进行02:0 allows a few more seconds
		// of wall time. The remaining time reads 178 of the paper's 180 minutes.
		assertTrue(clock, clock.startsWith("已进行02:0") && clock.endsWith("还剩下178分钟"));

		// a minute later the screen stops (answer sheet, note) and resumes: the clock goes on from there
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		again.onStop();
		again.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		clock = ((TextView) again.findViewById(R.id.clock_digit_view_clock_time)).getText().toString();
		// About 2:05 plus the 60 seconds gives roughly 03:05, so the clock continued from the
		// saved time rather than restarting.
		assertTrue(clock, clock.startsWith("已进行03:0"));
	}
}
