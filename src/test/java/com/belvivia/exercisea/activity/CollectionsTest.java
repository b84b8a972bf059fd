/*
 * Drives the 我的收藏 screen end to end under Robolectric. Each test first sets up server state
 * through post calls (membership, a practice userpaper, collected questions) and then logs in. It
 * opens the screen from the home grid and taps through its tabs, rows and dialogs. loginMember
 * returns the MainActivity, and openCollections waits until the activity has loaded currentItems
 * or singleItems. list and row then find laid-out rows so buttons inside them can be clicked.
 * Dialogs are looked up by fragment tag, and server-side effects are checked through the UI or by
 * posting the same action again.
 */
package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;
import com.belvivia.exercisea.utils.MyApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Issue 16: 我的收藏 (SyShoucangEssayActivity) with its question tabs and its category tab. */
@Config(qualifiers = "h1600dp") // tall enough that every row of the lists here is laid out
public class CollectionsTest extends AppTestBase {

	/** Buys a month of membership with points, then starts the app logged in as that user. */
	static MainActivity loginMember(String phone) throws Exception {
		// Membership is bought on the server before the app starts, so the user is already a
		// member when login completes. The values after phone and password are name/value pairs
		// for the action.
		post("user_buyHuiyuanA", phone, "123456", "jifen", "20");
		saveAccount(phone, "123456");
		MainActivity main = startMain();
		MyApplication app = (MyApplication) main.getApplication();
		// Polls until the application reports a finished login. settle then lets the remaining
		// startup requests finish before callers touch the home screen.
		waitFor(() -> app.getLoggedIn());
		settle();
		return main;
	}

	/** The user's practice userpaper of a paper, as the practice screen opens it. */
	static String practicePaper(String phone, String idpaper) throws Exception {
		String xml = post("user_doproztlxessayA", phone, "123456", "idpaper", idpaper);
		// (?s) lets .*? and .* span newlines, so the whole reply is replaced by the digits of the
		// first <iduserpaper>. For example, a reply containing <iduserpaper>57</iduserpaper>
		// becomes "57". If the tag is absent, nothing matches and the whole reply is returned
		// unchanged.
		return xml.replaceAll("(?s).*?<iduserpaper>(\\d+)</iduserpaper>.*", "$1");
	}

	/** Collects a question as the practice screens do (iduserpaper + id*pro). */
	static void collect(String phone, String iduserpaper, String key, String idpro) throws Exception {
		// Picks the action from the key: idsinglepro gives user_updateSingleCollectA, idmultipro
		// gives user_updateMultiCollectA, and any other key falls through to
		// user_updateEssayCollectA.
		String kind = key.equals("idsinglepro") ? "Single" : key.equals("idmultipro") ? "Multi" : "Essay";
		post("user_update" + kind + "CollectA", phone, "123456", "iduserpaper", iduserpaper, key, idpro);
	}

	/** 我的收藏 on the home grid. */
	static SyShoucangEssayActivity openCollections(MainActivity main) {
		GridView grid = (GridView) main.getHomeFragment().getView().findViewById(R.id.sy_block1);
		// Position 3 is the 我的收藏 cell. A view freshly built by the adapter is passed as the
		// clicked view, with the position also used as the row id.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		SyShoucangEssayActivity a = next(main, SyShoucangEssayActivity.class);
		// Either list being set means the first load has returned. Callers that need one
		// particular list wait for it themselves.
		waitFor(() -> a.currentItems != null || a.singleItems != null);
		return a;
	}

	static ListView list(SyShoucangEssayActivity a, int id) {
		return list((ListView) a.findViewById(id));
	}

	/** The list as the window lays it out (laying it out by hand makes the next pass rebind its rows). */
	static ListView list(ListView l) {
		// settle lays the list out through the window. The assertion checks that every adapter row
		// has a child view, which is what the tall h1600dp qualifier is for, and on failure its
		// message shows the texts that were laid out.
		settle();
		assertEquals(texts(l), l.getAdapter().getCount(), l.getChildCount());
		return l;
	}

	static DialogFragment dialog(Activity a, String tag) {
		// Returns null when no fragment carries the tag.
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void collectedQuestionsListViewAndUncollect() throws Exception {
		// The userpaper of paper 11 is fetched before login so that collect can name it.
		String up = practicePaper("13900000001", "11");
		collect("13900000001", up, "idsinglepro", "101");
		collect("13900000001", up, "idsinglepro", "102");
		collect("13900000001", up, "idmultipro", "201");
		MainActivity main = loginMember("13900000001");
		SyShoucangEssayActivity a = openCollections(main);
		// openCollections may return when only singleItems is set, so this waits for the question
		// list in particular.
		waitFor(() -> a.currentItems != null);
		ListView singles = list(a, R.id.sy_shoucangessay_single_listview);
		String shown = texts(singles);
		assertTrue(shown, shown.contains("资金时间价值产生的根本原因"));
		assertTrue(shown, shown.contains("某企业从银行借款100万元"));

		// view one: the question with its options and explanation
		row(singles, "资金时间价值产生的根本原因").findViewById(R.id.sy_shoucangessay_protype_showansBtn).performClick();
		// Lets the dialog's request run. The explanation then arrives asynchronously, which is why
		// the next line waits for 解析:.
		settle();
		DialogFragment d = dialog(a, "ShowAnsDialog");
		waitFor(() -> texts(d.getDialog().getWindow().getDecorView()).contains("解析:"));
		String view = texts(d.getDialog().getWindow().getDecorView());
		assertTrue(view, view.contains("资金时间价值产生的根本原因"));
		assertTrue(view, view.contains("B. 资金的增值"));
		assertTrue(view, view.contains("解析:资金在生产和流通中"));
		d.getDialog().findViewById(R.id.fragment_dopro_ztlx_close).performClick();

		// un-collect it: gone from the list, and the question is no longer collected
		int before = a.currentItems.size();
		row(singles, "资金时间价值产生的根本原因").findViewById(R.id.sy_shoucangessay_protype_cancelCollectBtn).performClick();
		waitFor(() -> a.currentItems.size() == before - 1);
		// Looked up again after the removal because the list is laid out anew.
		singles = list(a, R.id.sy_shoucangessay_single_listview);
		assertFalse(texts(singles).contains("资金时间价值产生的根本原因"));
		// Reads question 102 back from the server. Its collect field showing the plain 收藏 label is
		// what confirms that the un-collect reached the server.
		String pro = post("user_doproztlxessayA", "13900000001", "123456", "iduserpaper", up, "idsinglepro", "102");
		assertTrue(pro, pro.contains("<collect>收藏</collect>"));

		// the multi tab lists the collected multi-choice question
		a.findViewById(R.id.sy_shoucangessay_multiBtn).performClick();
		// The multi list only becomes visible once its tab's data is shown.
		waitFor(() -> a.findViewById(R.id.sy_shoucangessay_multi_listview).getVisibility() == View.VISIBLE);
		assertTrue(texts(list(a, R.id.sy_shoucangessay_multi_listview)).contains("现金流量构成要素"));
	}

	/** The row of a list whose text contains the given words. */
	static View row(ListView l, String words) {
		// Only laid-out children are searched, so call list first. The first matching row wins.
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).contains(words))
				return l.getChildAt(i);
		// The message carries every text in the list, which shows what was there instead.
		throw new AssertionError("no row with " + words + " in " + texts(l));
	}

	static int checkIcon(TextView name) {
		// Index 0 of getCompoundDrawables is the left drawable. Its shadow reports the resource id
		// it was created from, which tells the checked icon from the unchecked one.
		return shadowOf(name.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void fileCollectedQuestionIntoCategory() throws Exception {
		String up = practicePaper("13900000001", "11");
		// Question 103 is collected without a category, so its row starts as 未分类.
		collect("13900000001", up, "idsinglepro", "103");
		MainActivity main = loginMember("13900000001");
		SyShoucangEssayActivity a = openCollections(main);
		ListView singles = list(a, R.id.sy_shoucangessay_single_listview);
		View r = row(singles, "属于动态评价指标");
		assertTrue(texts(r), texts(r).contains("未分类"));
		r.findViewById(R.id.sy_shoucangessay_protype_addFenleiBtn).performClick();
		waitFor(() -> dialog(a, "FenleiShoucangDialog") != null);
		DialogFragment chooser = dialog(a, "FenleiShoucangDialog");
		ListView cats = (ListView) chooser.getDialog().findViewById(R.id.fenlei_listview);
		list(cats);
		View cat = row(cats, "我的重点");
		TextView name = (TextView) cat.findViewById(R.id.fenleilistview_fenleiName);
		assertEquals(R.drawable.unchecked_grey, checkIcon(name));
		// Passing indexOfChild as the position is correct only because all rows are laid out from
		// the top.
		cats.performItemClick(cat, cats.indexOfChild(cat), 0);
		// The icon flips once the server has filed the question. r is the same row view, so its
		// label change to 已分类 shows the collection list was updated too.
		waitFor(() -> checkIcon(name) == R.drawable.checked_grey);
		assertTrue(texts(r), texts(r).contains("已分类"));

		// a new category from the chooser comes back in a fresh chooser
		chooser.getDialog().findViewById(R.id.fenlei_addFenleiBtn).performClick();
		settle();
		DialogFragment add = dialog(a, "AddFenleiShoucangDialog");
		((EditText) add.getDialog().findViewById(R.id.addfenlei_input)).setText("计算题");
		add.getDialog().findViewById(R.id.addfenlei_addfenleiBtn).performClick();
		// Waits for both steps: the chooser replaced by a new instance under the same tag, and the
		// add dialog dismissed (getDialog returns null).
		waitFor(() -> dialog(a, "FenleiShoucangDialog") != chooser && add.getDialog() == null);
		DialogFragment again = dialog(a, "FenleiShoucangDialog");
		assertTrue(again.getDialog().isShowing());
		ListView cats2 = (ListView) again.getDialog().findViewById(R.id.fenlei_listview);
		list(cats2);
		assertTrue(texts(cats2), texts(cats2).contains("计算题"));
	}

	/** The publish button's label of the only category, after the category tab is opened again. */
	static String releaseLabel(SyShoucangEssayActivity a) {
		// Clearing singleItems first makes the wait below detect a fresh load rather than the data
		// already held.
		a.singleItems = null;
		a.findViewById(R.id.sy_shoucangessay_fenleiBtn).performClick();
		waitFor(() -> a.singleItems != null);
		ListView cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		// Child 0 is read because the account has one category at this point.
		return ((TextView) cats.getChildAt(0).findViewById(R.id.sy_shoucangessay_fenlei_releaseBtn)).getText().toString();
	}

	@Test
	public void categoryTabAddPinDeletePublish() throws Exception {
		// The second account starts with one category, 经济易错题, which holds questions and is
		// published.
		MainActivity main = loginMember("13900000002");
		SyShoucangEssayActivity a = openCollections(main);
		a.findViewById(R.id.sy_shoucangessay_fenleiBtn).performClick();
		waitFor(() -> a.findViewById(R.id.sy_shoucangessay_fenlei_listview).getVisibility() == View.VISIBLE
				&& a.singleItems != null && a.singleItems.size() == 1);
		ListView cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		assertTrue(texts(cats), texts(cats).contains("经济易错题"));

		// add: a one-character name is refused, a good one shows in the list
		a.findViewById(R.id.sy_shoucangessay_addfenleiBtn).performClick();
		settle();
		DialogFragment add = dialog(a, "AddFenleiShoucangDialog");
		EditText input = (EditText) add.getDialog().findViewById(R.id.addfenlei_input);
		input.setText("错");
		add.getDialog().findViewById(R.id.addfenlei_addfenleiBtn).performClick();
		// Asserted straight after the click with no wait. The message gives the accepted length as
		// 2 to 10 characters, and 临时分类 (4 characters) passes on the next try.
		assertEquals("分类字符数应在2到10之间!", lastToast());
		input.setText("临时分类");
		add.getDialog().findViewById(R.id.addfenlei_addfenleiBtn).performClick();
		waitFor(() -> a.singleItems.size() == 2);
		cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		assertTrue(texts(cats), texts(cats).contains("临时分类"));

		// pin the second one to the top
		View second = cats.getChildAt(1);
		// The name is captured before the click because the row may be rebound to another item
		// after the reorder.
		String secondName = ((TextView) second.findViewById(R.id.sy_shoucangessay_fenlei_Name)).getText().toString();
		second.findViewById(R.id.sy_shoucangessay_fenlei_toTopBtn).performClick();
		// Pinning succeeds when that name becomes the first entry of singleItems.
		waitFor(() -> secondName.equals(((FenleiItem) a.singleItems.get(0)).getFenleiName()));

		// an empty category can't be published: the server's reason shows
		cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		row(cats, "临时分类").findViewById(R.id.sy_shoucangessay_fenlei_releaseBtn).performClick();
		waitFor(() -> "收藏夹中还没有题目,不能发布!".equals(lastToast()));

		// a category with questions can't be deleted, an empty one can
		cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		row(cats, "经济易错题").findViewById(R.id.sy_shoucangessay_fenlei_delFenleiBtn).performClick();
		// Asserted straight after the click with no wait, unlike the publish refusal above, which
		// is waited for.
		assertEquals("分类里有题目，不能删除!", lastToast());
		row(cats, "临时分类").findViewById(R.id.sy_shoucangessay_fenlei_delFenleiBtn).performClick();
		waitFor(() -> a.singleItems.size() == 1);
		cats = list(a, R.id.sy_shoucangessay_fenlei_listview);
		assertFalse(texts(cats).contains("临时分类"));

		// publish toggle: withdraw the published one (the reopened tab agrees), publish it again
		TextView release = (TextView) row(cats, "经济易错题").findViewById(R.id.sy_shoucangessay_fenlei_releaseBtn);
		assertEquals("取消发布到广场", release.getText().toString());
		release.performClick();
		waitFor(() -> "取消发布成功!".equals(lastToast()));
		assertEquals("发布收藏夹广场", release.getText().toString());
		// Reopening the tab reloads the categories, so the new label is checked against the
		// server's state and not only the tapped button.
		assertEquals("发布收藏夹广场", releaseLabel(a));
		// Fetched again because the reload replaced the row views.
		TextView again = (TextView) row(list(a, R.id.sy_shoucangessay_fenlei_listview), "经济易错题").findViewById(R.id.sy_shoucangessay_fenlei_releaseBtn);
		again.performClick();
		waitFor(() -> "发布成功!".equals(lastToast()));
		assertEquals("取消发布到广场", again.getText().toString());
	}

	@Test
	public void essayTabOfAShiwuSubject() throws Exception {
		// Major 1 and subject 2 are set so that this account's subject has an essay tab.
		post("sy_editmajorA", "13900000003", "123456", "major", "1");
		post("sy_editkemuA", "13900000003", "123456", "kemu", "2");
		String up = practicePaper("13900000003", "21");
		// Collects essay 301 into the practice userpaper of paper 21.
		collect("13900000003", up, "idessaypro", "301");
		MainActivity main = loginMember("13900000003");
		SyShoucangEssayActivity a = openCollections(main);
		View essayTab = a.findViewById(R.id.sy_shoucangessay_essayBtn);
		assertEquals(View.VISIBLE, essayTab.getVisibility());
		essayTab.performClick();
		waitFor(() -> a.findViewById(R.id.sy_shoucangessay_essay_listview).getVisibility() == View.VISIBLE);
		ListView essays = list(a, R.id.sy_shoucangessay_essay_listview);
		assertTrue(texts(essays), texts(essays).contains("施工单位可否提出工期索赔"));
		essays.getChildAt(0).findViewById(R.id.sy_shoucangessay_protype_showansBtn).performClick();
		settle();
		DialogFragment d = dialog(a, "ShowAnsDialog");
		// (论述题) marks the essay question's full text as loaded in the dialog.
		waitFor(() -> texts(d.getDialog().getWindow().getDecorView()).contains("(论述题)"));
		String view = texts(d.getDialog().getWindow().getDecorView());
		assertTrue(view, view.contains("某办公楼工程"));
		assertTrue(view, view.contains("解析:可以。设计变更属于建设单位责任"));
	}
}
