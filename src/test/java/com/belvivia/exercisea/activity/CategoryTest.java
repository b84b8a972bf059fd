/*
 * Robolectric tests for one of the user's own question categories: its page, editing it, managing
 * its questions, adding questions by search, and practising it with an answer sheet. Test data is
 * made directly on the stub server with post, sending what the app's dialogs send (newCategory). A
 * member then logs in through CollectionsTest helpers and opens the category from the collections
 * screen (openCategory). Screens are driven by clicking views found by exact text (clickByText) or
 * rows found by text. Each step waits for the field an activity fills once the server answers. The
 * server runs once for the whole class, so each test uses its own category name.
 */
package com.belvivia.exercisea.activity;

import static com.belvivia.exercisea.activity.CollectionsTest.dialog;
import static com.belvivia.exercisea.activity.CollectionsTest.list;
import static com.belvivia.exercisea.activity.CollectionsTest.loginMember;
import static com.belvivia.exercisea.activity.CollectionsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.ShoucangItem;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 16: one of my categories (SyFenleiContentActivity) and the screens it opens. */
@Config(qualifiers = "h1600dp") // tall enough that every row of the lists here is laid out
public class CategoryTest extends AppTestBase {
	/**
	 * Every post here uses this account with password "123456".
	 */
	static final String ZHANG = "13900000001";

	/**
	 * A new category of the user holding the given questions ("s101", "m201", "e301"): added as the
	 * add-category dialog does, each question collected as a practice screen does and ticked in the
	 * category as the chooser dialog does.
	 */
	static String newCategory(String phone, String name, String... pros) throws Exception {
		// The reply lists the user's categories. The pattern keeps only the id just before the
		// given name; for example "<idfenlei>7</idfenlei><fenleiName>看答案<" gives "7". (?s) lets .
		// match across newlines.
		String cats = post("user_addfenleiA", phone, "123456", "fenleiName", name);
		String id = cats.replaceAll("(?s).*<idfenlei>(\\d+)</idfenlei><fenleiName>" + name + "<.*", "$1");
		for (String p : pros) {
			// The first letter picks the question type: 's' single, 'm' multi, anything else
			// essay. For example "m201" gives multi with idpro "201".
			String w = p.charAt(0) == 's' ? "single" : p.charAt(0) == 'm' ? "multi" : "essay";
			String idpro = p.substring(1);
			// matches needs the whole id, so "131", "231" and "301" go to paper 21, while "101" or
			// "201" go to paper 11.
			String idpaper = idpro.matches("13.|23.|30.") ? "21" : "11"; // 实务 paper, else paper 11
			String up = CollectionsTest.practicePaper(phone, idpaper);
			// "single" becomes "Single", which gives the endpoint user_updateSingleCollectA and
			// the field idsinglepro.
			String kind = Character.toUpperCase(w.charAt(0)) + w.substring(1);
			String reply = post("user_update" + kind + "CollectA", phone, "123456", "iduserpaper", up, "id" + w + "pro", idpro);
			// For example, the id is taken from <idsinglecollect> for a single-choice question.
			String collectId = reply.replaceAll("(?s).*<id" + w + "collect>(\\d+)</id" + w + "collect>.*", "$1");
			// The collected question is ticked into the category by its id and the practice paper.
			post("user_updateCollectFenleiA", phone, "123456", "idfenlei", id, "iduserpaper", up, "id" + w + "collect", collectId);
		}
		return id;
	}

	/** 我的收藏 → 分类 → the category's name. */
	static SyFenleiContentActivity openCategory(MainActivity main, String name) {
		SyShoucangEssayActivity a = CollectionsTest.openCollections(main);
		// Clearing the list first makes the wait below see the list loaded by this click, not one
		// from opening the screen.
		a.singleItems = null;
		a.findViewById(R.id.sy_shoucangessay_fenleiBtn).performClick();
		waitFor(() -> a.singleItems != null && a.findViewById(R.id.sy_shoucangessay_fenlei_listview).getVisibility() == View.VISIBLE);
		ListView cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		row(cats, name).findViewById(R.id.sy_shoucangessay_fenlei_Name).performClick();
		SyFenleiContentActivity c = next(a, SyFenleiContentActivity.class);
		// fenlei is set once the category has loaded from the server.
		waitFor(() -> c.fenlei != null);
		return c;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String dialogText(DialogFragment d) {
		return texts(d.getDialog().getWindow().getDecorView());
	}

	@Test
	public void categoryListsItsQuestionsWithAnswers() throws Exception {
		// Two single-choice questions and one multi-choice question, so the counts below are 3, 2
		// and 1.
		newCategory(ZHANG, "看答案", "s101", "s102", "m201");
		MainActivity main = loginMember(ZHANG);
		SyFenleiContentActivity c = openCategory(main, "看答案");
		assertEquals("看答案", text(c, R.id.sy_fenleicontentessay_title));
		assertEquals("(共3题)", text(c, R.id.sy_fenleicontentessay_title_num_info));
		assertEquals("(共2题)", text(c, R.id.sy_fenleicontentessay_single_title_num_info));
		assertEquals("(共1题)", text(c, R.id.sy_fenleicontentessay_multi_title_num_info));
		ListView singles = list(c.singleListView);
		assertTrue(texts(singles), texts(singles).contains("资金时间价值产生的根本原因"));

		row(singles, "资金时间价值产生的根本原因").findViewById(R.id.sy_fenleicontent_showansBtn).performClick();
		settle();
		// settle lets the answer dialog be added before it is looked up by tag.
		DialogFragment d = dialog(c, "ShowAnsFenleiDialog");
		// The dialog fills in after the question loads, so the wait is for its explanation.
		waitFor(() -> dialogText(d).contains("解析:"));
		assertTrue(dialogText(d), dialogText(d).contains("B. 资金的增值"));
		assertTrue(dialogText(d), dialogText(d).contains("解析:资金在生产和流通中与劳动相结合而增值"));
		// Closed before the multi-choice answer opens under the same tag.
		d.getDialog().findViewById(R.id.fragment_dopro_ztlx_close).performClick();

		// The multi-choice list holds one question, so it is the first row.
		list(c.multiListView).getChildAt(0).findViewById(R.id.sy_fenleicontent_showansBtn).performClick();
		settle();
		DialogFragment m = dialog(c, "ShowAnsFenleiDialog");
		waitFor(() -> dialogText(m).contains("(多项选择题)"));
		assertTrue(dialogText(m), dialogText(m).contains("现金流量构成要素"));
		assertTrue(dialogText(m), dialogText(m).contains("解析:现金流量三要素"));
	}

	@Test
	public void editNameExplanationAndPrice() throws Exception {
		newCategory(ZHANG, "待编辑", "s103");
		MainActivity main = loginMember(ZHANG);
		SyFenleiContentActivity c = openCategory(main, "待编辑");
		clickByText(c, "编辑");
		FenleiEditActivity e = next(c, FenleiEditActivity.class);
		EditText name = (EditText) e.findViewById(R.id.fenlei_edit_name_input);
		EditText price = (EditText) e.findViewById(R.id.fenlei_edit_jifen_input);
		EditText explain = (EditText) e.findViewById(R.id.fenlei_edit_explain_input);
		assertEquals("待编辑", name.getText().toString());
		// A new category starts with price "0".
		assertEquals("0", price.getText().toString());

		name.setText("考前重点");
		// "太短的说明" has 5 characters, under the minimum of 10.
		explain.setText("太短的说明");
		clickByText(e, "提交");
		// Length and price are checked on the device, so the toasts appear without waiting.
		assertEquals("说明至少10位!", lastToast());
		explain.setText("动态指标和资金时间价值的易错题");
		// 21 is above the limit of 20.
		price.setText("21");
		clickByText(e, "提交");
		assertEquals("积分不能大于20!", lastToast());
		price.setText("3");
		clickByText(e, "提交");
		waitFor(() -> "成功更新分类信息!".equals(lastToast()));
		// The category page shows the new title once the edit has been saved.
		waitFor(() -> "考前重点".equals(text(c, R.id.sy_fenleicontentessay_title)));
		assertEquals("3", c.fenlei.getJifen());
		assertEquals("动态指标和资金时间价值的易错题", c.fenlei.getFenleiExplain());
	}

	@Test
	public void manageItemsTickDeletePinTickAllAndView() throws Exception {
		newCategory(ZHANG, "要管理", "s104", "s105", "s106");
		MainActivity main = loginMember(ZHANG);
		SyFenleiContentActivity c = openCategory(main, "要管理");
		clickByText(c, "管理");
		FenleiGuanliActivity g = next(c, FenleiGuanliActivity.class);
		waitFor(() -> g.singleItems != null);
		assertEquals("(共3题)", text(g, R.id.fenlei_guanli_single_title_num_info));
		// The title joins the category name and the question type with two spaces.
		assertEquals("要管理  单项选择题", text(g, R.id.fenlei_guanli_single_title));

		// delete with nothing ticked is refused; tick one and delete it
		clickByText(g, "删除");
		// Deleting with nothing ticked is refused at once.
		assertEquals("需选择要删除的项目!", lastToast());
		ListView l = list(g.singleListView);
		// Tapping the question text toggles the tick, and the tick view shows "1".
		row(l, "设备的经济寿命").findViewById(R.id.fenlei_guanli_pro).performClick();
		assertEquals("1", ((TextView) row(l, "设备的经济寿命").findViewById(R.id.fenlei_guanli_checked)).getText().toString());
		clickByText(g, "删除");
		// The deletion goes to the server, so the wait is for the reloaded list.
		waitFor(() -> g.singleItems.size() == 2);
		// The rows are rebuilt after reloading, so the list is fetched again.
		l = list(g.singleListView);
		assertFalse(texts(l).contains("设备的经济寿命"));
		assertEquals("(共2题)", text(g, R.id.fenlei_guanli_single_title_num_info));

		// pin the last one to the top
		row(l, "现金流量图").findViewById(R.id.fenlei_guanli_toTopBtn).performClick();
		// Pinning moves question 106 to index 0.
		waitFor(() -> g.singleItems.get(0).getIdSinglePro().equals("106"));

		// tick all, then untick all
		clickByText(g, "全选");
		l = list(g.singleListView);
		for (int i = 0; i < l.getChildCount(); i++)
			assertEquals("1", ((TextView) l.getChildAt(i).findViewById(R.id.fenlei_guanli_checked)).getText().toString());
		// While everything is ticked, the tick-all button reads 取消.
		assertEquals("取消", text(g, R.id.fenlei_guanli_single_title_allcheckedBtn));
		clickByText(g, "取消");
		// 取消 unticks both remaining questions.
		assertFalse(g.singleItems.get(0).getChecked() || g.singleItems.get(1).getChecked());

		// view one
		l = list(g.singleListView);
		row(l, "盈亏平衡").findViewById(R.id.fenlei_guanli_showansBtn).performClick();
		settle();
		DialogFragment d = dialog(g, "ShowAnsFenleiGuanliDialog");
		waitFor(() -> dialogText(d).contains("解析:"));
		assertTrue(dialogText(d), dialogText(d).contains("A. 抗风险能力越强"));

		// back: the category shows what is left, pinned one first
		d.getDialog().dismiss();
		clickByText(g, "返回");
		// Back on the category page, the list reloads with the deletion and the pinned order.
		waitFor(() -> c.singleItems.size() == 2);
		assertEquals("106", ((ShoucangItem) c.singleItems.get(0)).getIdSinglePro());
	}

	@Test
	public void addBySearchWithHistoryAndPreview() throws Exception {
		// No questions, so the category starts empty.
		newCategory(ZHANG, "搜索添加");
		MainActivity main = loginMember(ZHANG);
		SyFenleiContentActivity c = openCategory(main, "搜索添加");
		assertEquals("(共0题)", text(c, R.id.sy_fenleicontentessay_single_title_num_info));
		clickByText(c, "添加");
		FenleiTianjiaActivity t = next(c, FenleiTianjiaActivity.class);
		waitFor(() -> t.fenlei != null);
		// The label has three spaces and also works as the back button below.
		assertEquals("添加到   搜索添加", text(t, R.id.fenlei_tianjia_return));

		// search: the results, each with its 添加 button
		((EditText) t.findViewById(R.id.fenlei_tianjia_sousuo_input)).setText("资金");
		t.findViewById(R.id.fenlei_tianjia_sousuo_btn).performClick();
		// searchResults is set once the search reply arrives.
		waitFor(() -> t.searchResults != null);
		ListView results = list((ListView) t.findViewById(R.id.fenlei_tianjia_listview));
		View r = row(results, "资金时间价值产生的根本原因");
		assertEquals("添加", ((TextView) r.findViewById(R.id.fenlei_tianjia_protype_tianjiaBtn)).getText().toString());

		// preview it
		r.findViewById(R.id.fenlei_tianjia_protype_showansBtn).performClick();
		settle();
		DialogFragment d = dialog(t, "ShowAnsTianjiaFenleiDialog");
		waitFor(() -> dialogText(d).contains("B. 资金的增值"));
		d.getDialog().dismiss();

		// add it: shown as added
		TextView add = (TextView) r.findViewById(R.id.fenlei_tianjia_protype_tianjiaBtn);
		add.performClick();
		// The label changes only after the server confirms the add.
		waitFor(() -> "已添加".equals(add.getText().toString()));

		// back: the category has it
		clickByText(t, "添加到   搜索添加");
		waitFor(() -> c.singleItems.size() == 1);
		assertTrue(texts(list(c.singleListView)).contains("资金时间价值产生的根本原因"));

		// again: the keyword is a history chip; it searches again, the question shows as added
		clickByText(c, "添加");
		FenleiTianjiaActivity t2 = next(c, FenleiTianjiaActivity.class);
		waitFor(() -> t2.fenlei != null);
		GridView chips = (GridView) t2.findViewById(R.id.fenlei_tianjia_lishi_grid);
		// One search gave one keyword in the history.
		assertEquals(1, chips.getAdapter().getCount());
		// The chip's view is built from the adapter instead of the laid-out grid.
		View chip = chips.getAdapter().getView(0, null, chips);
		assertEquals("资金", texts(chip).trim());
		chip.findViewById(R.id.fenlei_tianjia_sousuo_grid_item).performClick();
		waitFor(() -> t2.searchResults != null);
		View again = row(list((ListView) t2.findViewById(R.id.fenlei_tianjia_listview)), "资金时间价值产生的根本原因");
		// The repeated search shows the question as already in the category.
		assertEquals("已添加", ((TextView) again.findViewById(R.id.fenlei_tianjia_protype_tianjiaBtn)).getText().toString());

		// clear the history
		t2.findViewById(R.id.fenlei_tianjia_sousuo_clear).performClick();
		clickByText(t2, "清空");
		waitFor(() -> chips.getAdapter().getCount() == 0);
	}

	@Test
	public void practiseCategoryWithAnswerSheetScoreAndRedo() throws Exception {
		String wang = "13900000003"; // a 实务 subject, so the category can hold an essay question
		// Major 1 and subject 2 are set before the category is made, for the subject the essay
		// question needs.
		post("sy_editmajorA", wang, "123456", "major", "1");
		post("sy_editkemuA", wang, "123456", "kemu", "2");
		newCategory(wang, "实务练习", "s131", "m231", "e301");
		MainActivity main = loginMember(wang);
		SyFenleiContentActivity c = openCategory(main, "实务练习");
		clickByText(c, "练习");
		DoproFenleiEssayActivity d = next(c, DoproFenleiEssayActivity.class);
		// optionList is set once the first question has loaded.
		waitFor(() -> d.optionList != null);
		assertEquals("实务练习", text(d, R.id.dopro_fenlei_single_paperName));
		assertTrue(text(d, R.id.dopro_fenlei_single_pro).contains("施工组织设计应由谁主持编制"));
		View exp = d.findViewById(R.id.dopro_fenlei_single_exp);
		// The explanation stays hidden until an option is picked.
		assertEquals(View.GONE, exp.getVisibility());

		// answer the single-choice question: the explanation shows
		ListView options = list(d.singleAnsListView);
		View a = row(options, "A. 项目负责人");
		// The position is the row's index among the visible children, and the id is 0.
		options.performItemClick(a, options.indexOfChild(a), 0);
		waitFor(() -> exp.getVisibility() == View.VISIBLE);
		assertEquals("解析:施工组织设计由项目负责人主持编制。", text(d, R.id.dopro_fenlei_single_exp));

		// next: the multi-choice question; tick two options and hand them in
		d.findViewById(R.id.dopro_fenlei_single_next).performClick();
		// The move to the next question is done when multiValue is set and singleValue is cleared.
		waitFor(() -> d.multiValue != null && d.singleValue == null);
		assertEquals(View.GONE, d.findViewById(R.id.dopro_fenlei_multi_exp).getVisibility());
		ListView multi = list((ListView) d.findViewById(R.id.dopro_fenlei_multi_ansListView));
		for (String o : new String[] { "A. 工程承包合同", "B. 施工成本计划" }) {
			View v = row(multi, o);
			multi.performItemClick(v, multi.indexOfChild(v), 0);
		}
		// settle lets the ticks take effect before submitting.
		settle();
		clickByText(d, "提交答案");
		waitFor(() -> d.findViewById(R.id.dopro_fenlei_multi_exp).getVisibility() == View.VISIBLE);
		assertTrue(text(d, R.id.dopro_fenlei_multi_exp).startsWith("解析:合同文件"));

		// next: the essay question; a too-short answer is refused, a good one shows with the score grid
		d.findViewById(R.id.dopro_fenlei_multi_next).performClick();
		waitFor(() -> d.essayValue != null && text(d, R.id.dopro_fenlei_essay_pro).contains("施工单位可否提出工期索赔"));
		d.findViewById(R.id.dopro_fenlei_essay_ansBtn).performClick();
		EssayansActivity e = next(d, EssayansActivity.class);
		TextView answer = (TextView) e.findViewById(R.id.essayans_edit);
		answer.setText("可以索赔");
		clickByText(e, "提交");
		// "可以索赔" has 4 characters, so it is refused on the device.
		assertEquals("内容不能少于10个字符!", lastToast());
		answer.setText("可以索赔,设计变更是建设单位的责任,且延误的是关键工作。");
		clickByText(e, "提交");
		// The answer appears on the practice screen after EssayansActivity closes.
		waitFor(() -> text(d, R.id.dopro_fenlei_essay_ans).contains("设计变更是建设单位的责任"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.dopro_fenlei_essay_exp).getVisibility());

		// score it: 8 of 10
		d.findViewById(R.id.dopro_fenlei_essay_pointBtn).performClick();
		GridView points = d.essayPointGrid;
		settle();
		// 11 cells give scores 0 through 10.
		assertEquals(11, points.getAdapter().getCount());
		// Position 8 gives a score of 8.
		points.performItemClick(points.getChildAt(8), 8, 8);
		waitFor(() -> "评分成功！".equals(lastToast()));

		// the answer sheet: the single right (green), the multi half right (blue), the essay done;
		// the essay's cell opens it again, scored 8
		d.findViewById(R.id.dopro_fenlei_essay_datika).performClick();
		DatikaDoFenleiActivity sheet = next(d, DatikaDoFenleiActivity.class);
		waitFor(() -> sheet.fenleiItems != null);
		assertEquals("答题卡(实务练习)", text(sheet, R.id.datika_return));
		assertEquals(3, sheet.fenleiItems.size());
		assertEquals("3", sheet.fenleiItems.get(0).getStatus());
		assertEquals("6", sheet.fenleiItems.get(1).getStatus()); // two of the three right options
		assertFalse("4".equals(sheet.fenleiItems.get(2).getStatus()));
		GridView cells = (GridView) sheet.findViewById(R.id.datika_grid);
		// Clearing the score makes the wait below see the value loaded again after the cell is
		// tapped.
		d.myPointValue = null;
		// Cell 2 is the essay question, the third in the category.
		cells.performItemClick(cells.getChildAt(2), 2, 2);
		assertTrue(sheet.isFinishing());
		waitFor(() -> d.myPointValue != null);
		assertEquals(Integer.valueOf(8), d.myPointValue);

		// redo all: after confirming, the essay is unanswered again
		clickByText(d, "全部重做");
		// The redo confirmation is a plain AlertDialog, which ShadowAlertDialog finds as the
		// latest one.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// answeredFlag holds the text "false" rather than a boolean.
		waitFor(() -> "false".equals(d.answeredFlag));
		assertEquals(View.GONE, d.findViewById(R.id.dopro_fenlei_essay_ans).getVisibility());
	}

	/** Clicks the visible view of the activity whose text is exactly the given one. */
	static void clickByText(Activity a, String label) {
		// Returns the first visible match in depth-first order.
		View v = find(a.getWindow().getDecorView(), label);
		// The error lists the visible texts to show what was on screen instead.
		if (v == null)
			throw new AssertionError("no " + label + " in " + texts(a.getWindow().getDecorView()));
		v.performClick();
	}

	static View find(View v, String label) {
		// A hidden view is skipped together with everything inside it.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// Only an exact match counts. Buttons are TextViews, so they match too.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), label);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
