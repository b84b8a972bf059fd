/*
 * Drives the guest (not logged in) practice flow through Robolectric: choosing a major and subject
 * from the home tile, answering a paper, reading the answers back from the question activity's
 * local SQLite database, jumping through the guest answer sheet, and meeting the toasts that
 * refuse anything past question 10. The second test skips the pickers by writing the ids straight
 * into the "majorkemu" shared preferences that the pickers fill. The private helpers tap rows and
 * views the way a finger would, then idle the main looper so work posted by the click has run
 * before the next assertion.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: guest practice (local SQLite answers, stop at question 10, guest answer sheet) and the guest exam list. */
public class GuestPracticeTest extends AppTestBase {

	@Test
	public void guestPractisesAPaperFromTheHomeTile() {
		MainActivity main = startMain();
		AdapterView<?> tiles = (AdapterView<?>) main.getHomeFragment().getView().findViewById(R.id.sy_block1);
		clickRow(tiles, 0); // 真题练习: no subject yet, so the major picker
		settle();
		MajorDialogFragment2 majors = (MajorDialogFragment2) main.getFragmentManager().findFragmentByTag("majorUnloginDialog");
		clickRow((ListView) majors.dialog.findViewById(R.id.major_listview), 0); // 建筑工程
		// The subject dialog only appears after the major row's click has been handled, so the
		// lookup waits for it instead of reading the fragment manager at once.
		waitFor(() -> main.getFragmentManager().findFragmentByTag("kemuUnloginDialog") != null);
		KemuPickDialogFragment kemus = (KemuPickDialogFragment) main.getFragmentManager().findFragmentByTag("kemuUnloginDialog");
		clickRow((ListView) kemus.dialog.findViewById(R.id.kemu_listview), 0); // 建设工程经济
		settle();
		// The same tile tapped again: with a subject now saved, it leads to the paper list instead
		// of the major picker.
		clickRow(tiles, 0);
		SyZtlxEssayUnloginActivity papers = next(main, SyZtlxEssayUnloginActivity.class);
		waitFor(() -> papers.listView.getAdapter() != null);
		assertTrue(texts(papers.listView), texts(papers.listView).contains("2019年建设工程经济真题"));
		clickRow(papers.listView, 0);

		DoproZtlxEssayUnloginActivity q = next(papers, DoproZtlxEssayUnloginActivity.class);
		// seqCode holds the number of the question on screen; waiting for "1" makes sure the first
		// question is loaded before its text and options are read.
		waitFor(() -> "1".equals(q.seqCode));
		assertTrue(shown(q, R.id.dopro_ztlx_single_pro).contains("按年复利计息"));
		clickRow(q.answerList, 0); // A. 130.0: wrong
		// rowStatus joins the status text and a colour word, so the chosen wrong option and the
		// unchosen right option are checked side by side.
		assertEquals("2 red", rowStatus(q, 0));
		assertEquals("3 green", rowStatus(q, 1));
		assertTrue(shown(q, R.id.dopro_ztlx_single_exp).startsWith("解析:"));
		// The answer is stored at once: the chosen option id is in usersingleans for paper 11, and
		// question 101 is marked with correct 0.
		assertEquals("1001", firstValue(q, "select idsingleans from usersingleans where idpaper=11"));
		assertEquals("0", firstValue(q, "select correct from usersinglepro where idsinglepro=101"));

		click(q, R.id.dopro_ztlx_single_next);
		waitFor(() -> "2".equals(q.seqCode));
		// A new question starts with its explanation hidden until it is answered.
		assertEquals(View.GONE, q.findViewById(R.id.dopro_ztlx_single_exp).getVisibility());
		clickRow(q.answerList, 1); // B. 资金的增值: right
		assertEquals("1 green", rowStatus(q, 1));
		click(q, R.id.dopro_ztlx_single_prev);
		waitFor(() -> "1".equals(q.seqCode));
		// Back on question 1, the earlier wrong answer is shown again with its red mark.
		assertEquals("kept in the local database", "2 red", rowStatus(q, 0));

		click(q, R.id.dopro_ztlx_single_datika);
		DatikaUnloginActivity sheet = next(q, DatikaUnloginActivity.class);
		waitFor(() -> sheet.items != null);
		// Items 0 to 2 stand for the wrong, the right and the untouched question from the steps
		// above, so each carries a different status.
		assertEquals("7", sheet.items.get(0).getStatus());
		assertEquals("3", sheet.items.get(1).getStatus());
		assertEquals("4", sheet.items.get(2).getStatus());
		assertTrue(shown(sheet, R.id.datika_dopro_detail), shown(sheet, R.id.datika_dopro_detail).contains("已经完成2"));
		// Grid position 9 is question 10. The tap closes the sheet, and the question activity
		// moves to that number.
		clickRow((AdapterView<?>) sheet.findViewById(R.id.datika_grid), 9);
		assertTrue(sheet.isFinishing());
		waitFor(() -> "10".equals(q.seqCode));
		assertTrue(shown(q, R.id.dopro_ztlx_single_pro).contains("价值工程的核心"));
		// The next button stays visible on question 10; the limit is applied only when it is
		// pressed.
		assertEquals(View.VISIBLE, q.findViewById(R.id.dopro_ztlx_single_next).getVisibility());

		click(q, R.id.dopro_ztlx_single_next);
		assertEquals("需先进行用户注册!", lastToast());
		// The refused step leaves the activity on question 10.
		assertEquals("10", q.seqCode);
		click(q, R.id.dopro_ztlx_single_noteBtn);
		assertEquals("该功能需注册用户后方可使用!", lastToast());
		int[] refused = { R.id.dopro_ztlx_single_error, R.id.dopro_ztlx_single_collect, R.id.dopro_ztlx_single_allRedo };
		// The toast is reset before each button, so a toast left by the previous button cannot
		// satisfy the assertion.
		for (int id : refused) {
			ShadowToast.reset();
			click(q, id);
			assertEquals("该功能需注册后方可使用!", lastToast());
		}
	}

	/** The guest answer sheet opens only single-choice questions up to number 10. */
	@Test
	public void guestAnswerSheetRefusesLaterAndMultiChoiceQuestions() {
		// Writing both ids and committing before the activity starts lets the paper list load
		// subject 1 without the pickers.
		context().getSharedPreferences("majorkemu", 0).edit().putString("idmajor", "1").putString("idkemu", "1").commit();
		SyZtlxEssayUnloginActivity papers = Robolectric.buildActivity(SyZtlxEssayUnloginActivity.class,
				new Intent(context(), SyZtlxEssayUnloginActivity.class)).setup().get();
		waitFor(() -> papers.listView.getAdapter() != null);
		clickRow(papers.listView, 0);
		DoproZtlxEssayUnloginActivity q = next(papers, DoproZtlxEssayUnloginActivity.class);
		click(q, R.id.dopro_ztlx_single_datika);
		DatikaUnloginActivity sheet = next(q, DatikaUnloginActivity.class);
		waitFor(() -> sheet.items != null);
		AdapterView<?> grid = (AdapterView<?>) sheet.findViewById(R.id.datika_grid);
		clickRow(grid, 10); // question 11, a single choice beyond the free ten
		assertEquals("该功能需用户注册后方可使用!", lastToast());
		ShadowToast.reset();
		clickRow(grid, 12); // question 13, multi choice
		assertEquals("该功能需用户注册后方可使用!", lastToast());
		// Both refusals leave the sheet open; a non-null multi-choice id on item 12 confirms that
		// position holds a multi-choice question.
		assertFalse(sheet.isFinishing());
		assertNotNull(sheet.items.get(12).getIdMultiPro());
	}

	/** Started by its host's Intent, it lists the exam papers that sy_ztkcA.do gives the fixed guest account; a tap closes it. */
	@Test
	public void guestExamListShowsTheExamPapers() {
		SyZtkcEssayUnloginActivity exams = Robolectric.buildActivity(SyZtkcEssayUnloginActivity.class,
				new Intent(context(), SyZtkcEssayUnloginActivity.class)).setup().get();
		waitFor(() -> exams.paperList.getAdapter() != null);
		String shown = texts(exams.getWindow().getDecorView());
		assertTrue(shown, shown.contains("真题考场"));
		assertTrue(shown, shown.contains("建设工程经济模拟考场一"));
		assertTrue(shown, shown.contains("建设工程管理实务模拟考场"));
		// The exam list leaves out the practice paper that the first test finds in the practice
		// list.
		assertFalse(shown, shown.contains("2019年建设工程经济真题"));
		clickRow(exams.paperList, 0);
		assertTrue(exams.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** Taps a row of a list or grid: the laid-out row view, as a finger would. */
	static void clickRow(AdapterView<?> list, int position) {
		// Idling first lets pending adapter work lay out the rows; idling after runs whatever the
		// item click posted.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among the laid-out children, so the adapter position is
		// shifted by the first visible one: position 9 with row 0 at the top is child 9.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		// Idling after performClick runs handlers and toasts posted by the click before the caller
		// asserts.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The shown option's status (1 answered right, 2 answered wrong, 3 right not answered) and its colour. */
	private static String rowStatus(DoproZtlxEssayUnloginActivity q, int position) {
		View row = q.answerList.getChildAt(position);
		String status = ((TextView) row.findViewById(R.id.dopro_ztlx_selectstatus)).getText().toString();
		int color = ((TextView) row.findViewById(R.id.dopro_ztlx_ans)).getCurrentTextColor();
		// Only these two exact ARGB values are turned into " red" or " green"; any other text
		// colour leaves the bare status, such as "1".
		return status + (color == 0xFFE22018 ? " red" : color == 0xFF017549 ? " green" : "");
	}

	private static String firstValue(DoproZtlxEssayUnloginActivity q, String sql) {
		// The query runs on the activity's own localDb and returns column 0 of the first row as a
		// string, or null when no row matches; try-with-resources closes the cursor on both paths.
		try (Cursor c = q.localDb.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
