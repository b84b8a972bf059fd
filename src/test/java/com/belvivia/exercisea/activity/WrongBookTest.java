package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belvivia.exercisea.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Issue 15: the wrong-question book. Paper 21 (subject 2): singles 131-133, multis 231-232, essay questions 301-302.
 * Each user first answers it in practice with three mistakes: 131 and 133 wrong, 132 right, 231 half right, essay 301 scored 3 of 10.
 */
public class WrongBookTest extends AppTestBase {

	static String tag(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** Answers paper 21 in practice as the server's client calls do, with mistakes; returns the iduserpaper. */
	static String practiseWithMistakes(String phone) throws Exception {
		String up = tag(post("user_doproztlxessayA", phone, "123456", "idpaper", "21"), "iduserpaper");
		post("user_updateDoProztlxSingleansA", phone, "123456", "iduserpaper", up, "idsingleans", "1302");
		post("user_updateDoProztlxSingleansA", phone, "123456", "iduserpaper", up, "idsingleans", "1306");
		post("user_updateDoProztlxSingleansA", phone, "123456", "iduserpaper", up, "idsingleans", "1310");
		post("user_updateDoProztlxMultiansA", phone, "123456", "iduserpaper", up, "idmultians", "2301", "checked", "1");
		post("user_addupdatEssayAnsJqueryA", phone, "123456", "iduserpaper", up, "idessaypro", "301",
				"essayanscontent", "可以索赔,设计变更是建设单位的责任。");
		String essay = post("user_doproztlxessayA", phone, "123456", "iduserpaper", up, "idessaypro", "301");
		post("user_updateDoProztlxEssayScoreA", phone, "123456", "iduseressaypro", tag(essay, "iduseressaypro"), "point", "3");
		return up;
	}

	static MainActivity loginWithMistakes(String phone) throws Exception {
		MainActivity main = ExamTest.loginWithMembership(phone);
		practiseWithMistakes(phone);
		return main;
	}

	@Test
	public void redoTheWrongQuestionsFromMyMistakes() throws Exception {
		MainActivity main = loginWithMistakes("13900000001");
		ExamTest.clickItem((GridView) main.findViewById(R.id.sy_block1), 2);
		SyCuotiEssayActivity book = next(main, SyCuotiEssayActivity.class);
		waitFor(() -> book.listView.getAdapter() != null);
		String row = texts(book.listView.getAdapter().getView(0, null, book.listView));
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
		ExamTest.clickItem(redo.pointGrid, 10);

		// the redo answer sheet counts the redone ones; a tap goes back to a question
		ExamTest.clickText(redo, "答题卡");
		DatikaDoWrongActivity sheet = next(redo, DatikaDoWrongActivity.class);
		waitFor(() -> ExamTest.shown(sheet).contains("已重做3道"));
		assertTrue(ExamTest.shown(sheet), ExamTest.shown(sheet).contains("做对3道"));
		ExamTest.clickItem((GridView) sheet.findViewById(R.id.datika_grid), 1);
		waitFor(() -> "133".equals(redo.selectedSingleId));
	}
}
