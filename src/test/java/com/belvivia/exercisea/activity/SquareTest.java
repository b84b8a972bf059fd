package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.GuangchangItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.Store;

/** Issue 17: the square of shared categories (browse, download for points, rate). */
public class SquareTest extends AppTestBase {
	static final String ZHANG = "13900000001", LI = "13900000002", WANG = "13900000003", PWD = "123456";

	/**
	 * Beside 李四's seeded category 10 (price 5), 李四 publishes eleven more through the app's endpoints
	 * (so the square has two pages); all three buy membership, 王五 picks a subject; 张三 and 王五
	 * download the free "多选精选", which 王五 rates 3 stars.
	 */
	@BeforeClass
	public static void publishCategories() throws Exception {
		for (int i = 1; i <= 9; i++)
			publish(LI, "套题0" + i, i, "s", "1" + String.format("%02d", i));
		publish(LI, "多选精选", 0, "m", "201", "m", "203");
		publish(LI, "高分题集", 20, "s", "110", "s", "111");
		for (String phone : new String[] { ZHANG, LI, WANG })
			post("user_buyHuiyuanA", phone, PWD, "jifen", "20");
		post("sy_editmajorA", WANG, PWD, "major", "1");
		post("sy_editkemuA", WANG, PWD, "kemu", "1");
		String multi = String.valueOf(fenlei(LI, "多选精选").id);
		post("user_fenleiDownA", ZHANG, PWD, "idfenlei", multi, "iduserxiazai", "2");
		post("user_fenleiDownA", WANG, PWD, "idfenlei", multi, "iduserxiazai", "2");
		post("user_pingjiaSaveA", WANG, PWD, "idfenlei", multi, "starnum", "3", "starInput", "多选题还行");
	}

	/** A category with the given questions (type, id pairs), its price and an explanation, published. */
	static void publish(String phone, String name, int price, String... pros) throws Exception {
		Store.Fenlei f = fenlei(phone, name);
		if (f == null) {
			post("user_addfenleiA", phone, PWD, "fenleiName", name);
			f = fenlei(phone, name);
		}
		String id = String.valueOf(f.id);
		for (int i = 0; i + 1 < pros.length; i += 2) {
			String w = pros[i].equals("s") ? "Single" : "Multi";
			post("user_update" + w + "proTofenleiA", phone, PWD, "idfenlei", id, "idpaper", "11", "updateflag", "1",
					"id" + w.toLowerCase() + "pro", pros[i + 1]);
		}
		post("user_editfenleiA", phone, PWD, "idfenlei", id, "fenleiName", name, "fenleiExplain", name + "的题目,考前复习用", "point",
				String.valueOf(price));
		post("user_releaseFenleiA", phone, PWD, "idfenlei", id);
	}

	static Store.Fenlei fenlei(String phone, String name) {
		Store.User u = server.store().userByPhone(phone);
		for (Store.Fenlei f : server.store().fenleis.values())
			if (f.iduser == u.id && name.equals(f.name))
				return f;
		return null;
	}

	static int points(String phone) {
		return server.store().userByPhone(phone).point;
	}

	/** Logs in from MainActivity and opens 收藏夹广场 on the home page; waits for the list. */
	static SyGuangchangActivity openSquare(String phone) {
		MainActivity main = startAsMember(phone, PWD);
		GridView block2 = (GridView) main.findViewById(R.id.sy_block2);
		assertEquals("收藏夹广场", texts(block2.getAdapter().getView(1, null, block2)).trim());
		clickRow(block2, 1);
		SyGuangchangActivity a = next(main, SyGuangchangActivity.class);
		waitFor(() -> a.resultList != null);
		return a;
	}

	static List<String> names(SyGuangchangActivity a) {
		List<String> l = new ArrayList<>();
		for (GuangchangItem it : a.resultList)
			l.add(it.getName());
		return l;
	}

	/** Runs a click that reloads the list and waits for the new one. */
	static void reload(SyGuangchangActivity a, Runnable click) {
		a.resultList = null;
		click.run();
		waitFor(() -> a.resultList != null);
	}

	/** The adapter's row of the named category (its listeners are set when the row is made). */
	static View row(SyGuangchangActivity a, String name) {
		ListAdapter ad = a.listView.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof GuangchangItem && name.equals(((GuangchangItem) ad.getItem(i)).getName()))
				return ad.getView(i, null, a.listView);
		}
		throw new AssertionError(name + " not in " + names(a));
	}

	static TextView view(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/** Clicks the view showing this text (the buttons that the layout wires by android:onClick). */
	static void clickText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Scrolls the list to its last row and lets go: the list tells its scroll listener. */
	static void scrollToEnd(SyGuangchangActivity a) {
		a.listView.setSelection(a.listView.getAdapter().getCount() - 1);
		settle();
		for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE })
			ReflectionHelpers.callInstanceMethod(AbsListView.class, a.listView, "reportScrollStateChange", ClassParameter.from(int.class, state));
	}

	@Test
	public void browseAndMorePagesOnScroll() {
		SyGuangchangActivity a = openSquare(ZHANG);
		// newest first, ten a page; 李四's rows offer the download
		assertEquals(10, a.resultList.size());
		assertEquals("高分题集", names(a).get(0));
		String shown = texts(row(a, "高分题集"));
		assertTrue(shown, shown.contains("共2题(单选2,多选0,论述0)") && shown.contains("李四") && shown.contains("下载收藏夹"));
		scrollToEnd(a);
		waitFor(() -> a.resultList.size() == 12 && !a.isLoading);
		assertEquals("经济易错题", names(a).get(11));
	}

	@Test
	public void newSearchPagesFromItsStartWithinItsKeyword() {
		SyGuangchangActivity a = openSquare(ZHANG);
		scrollToEnd(a);
		waitFor(() -> a.resultList.size() == 12 && !a.isLoading);
		// eleven names hold 题: ten, then the eleventh on scrolling, and nothing without it
		((TextView) a.findViewById(R.id.guangchang_input)).setText("题");
		reload(a, () -> clickText(a, "搜索"));
		assertEquals(10, a.resultList.size());
		scrollToEnd(a);
		waitFor(() -> a.resultList.size() > 10 && !a.isLoading);
		settle();
		assertEquals(11, a.resultList.size());
		for (String n : names(a))
			assertTrue(n, n.contains("题"));
	}

	@Test
	public void publisherSeesHisReleasesWithoutDownload() {
		SyGuangchangActivity a = openSquare(LI);
		// nobody else has published: the square is empty for him
		assertEquals(0, a.resultList.size());
		assertEquals(View.VISIBLE, a.noResultView.getVisibility());
		reload(a, () -> clickText(a, "我的发布"));
		assertEquals(12, a.resultList.size());
		assertTrue(names(a).contains("经济易错题"));
		assertEquals(View.VISIBLE, a.listView.getVisibility());
		assertEquals(View.GONE, a.noResultView.getVisibility());
		assertEquals(View.GONE, view(row(a, "经济易错题"), R.id.guangchang_checkFoldBtn).getVisibility());
	}

	/** Opens the sort dialog from 综合 and picks an order; waits for the list. */
	static void sortBy(SyGuangchangActivity a, int id) {
		a.zongheView.performClick();
		SortDialogFragment sort = (SortDialogFragment) dialogByTag(a, "guangchangConditionDialog");
		reload(a, () -> sort.dialog.findViewById(id).performClick());
	}

	@Test
	public void sortFilterAndKeywordChips() {
		SyGuangchangActivity a = openSquare(ZHANG);
		sortBy(a, R.id.fragment_syguangchang_jifendown);
		assertEquals("高分题集", names(a).get(0));
		assertEquals("积分降序", a.zongheView.getText().toString());
		sortBy(a, R.id.fragment_syguangchang_jifenup);
		assertEquals("多选精选", names(a).get(0));
		sortBy(a, R.id.fragment_syguangchang_haoping);
		assertEquals("经济易错题", names(a).get(0));
		reload(a, () -> a.xiazailiangView.performClick());
		assertEquals("多选精选", names(a).get(0));
		// filter dialog: only multiple choice, then 10-30 questions (none); reset
		a.filterView.performClick();
		FilterDialogFragment filter = (FilterDialogFragment) dialogByTag(a, "guangchangFilterDialog");
		reload(a, () -> clickRow(filter.typeGrid, 1));
		assertEquals(List.of("多选精选"), names(a));
		reload(a, () -> clickRow(filter.numGrid, 0));
		assertEquals(0, a.resultList.size());
		assertEquals(View.VISIBLE, a.noResultView.getVisibility());
		filter.dialog.findViewById(R.id.fragment_syguangchang_filter_reset).performClick();
		filter.dialog.findViewById(R.id.fragment_syguangchang_filter_finish).performClick();
		sortBy(a, R.id.fragment_syguangchang_shijian);
		assertEquals(10, a.resultList.size());
		assertEquals("高分题集", names(a).get(0));
		// keyword: the name is shown in parts around it; the keyword becomes a history and a popular chip
		View r = search(a, "套题", "套题05");
		assertEquals(9, a.resultList.size());
		assertEquals("套题", view(r, R.id.guangchang_guangchangName2).getText().toString());
		assertEquals("05", view(r, R.id.guangchang_guangchangName3).getText().toString());
		clickText(a, "取消");
		assertEquals(View.VISIBLE, a.historyBlock.getVisibility());
		GridView history = (GridView) a.findViewById(R.id.guangchang_lishi_grid);
		assertEquals("套题", texts(history.getAdapter().getView(0, null, history)).trim());
		reload(a, () -> chip(history, "套题").performClick());
		assertEquals(9, a.resultList.size());
		clickText(a, "取消");
		reload(a, () -> chip((GridView) a.findViewById(R.id.guangchang_dajia_grid), "套题").performClick());
		assertEquals(9, a.resultList.size());
		// a keyword without hits shows the no-result text in place of the list
		((TextView) a.findViewById(R.id.guangchang_input)).setText("无此关键词");
		reload(a, () -> clickText(a, "搜索"));
		assertEquals(View.VISIBLE, a.noResultView.getVisibility());
		assertEquals(View.GONE, a.listView.getVisibility());
	}

	/** The chip of a keyword in a chip grid (history: newest first; popular: most searched first). */
	static View chip(GridView grid, String keyword) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid).findViewById(R.id.guangchang_grid_item);
			if (keyword.equals(((TextView) v).getText().toString()))
				return v;
		}
		throw new AssertionError(keyword + " not among the chips");
	}

	/** Finds the named category by a keyword search, as typed into the search box. */
	static View search(SyGuangchangActivity a, String keyword, String name) {
		((TextView) a.findViewById(R.id.guangchang_input)).setText(keyword);
		reload(a, () -> clickText(a, "搜索"));
		return row(a, name);
	}

	/** Taps the first option of the shown single-choice question. */
	static void tapFirstOption(DoproFenleiEssayActivity d) {
		ListView options = d.singleAnsListView;
		options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
	}

	@Test
	public void previewDownloadPractiseAndDownloadAgain() {
		SyGuangchangActivity a = openSquare(ZHANG);
		int before = points(ZHANG), owner = points(LI);
		View r = search(a, "易错", "经济易错题");
		// preview before download: questions shown, answering refused
		view(r, R.id.guangchang_guangchangExplain).performClick();
		DoproFenleiEssayActivity preview = next(a, DoproFenleiEssayActivity.class);
		waitFor(() -> preview.singleAnsListView.getAdapter() != null);
		tapFirstOption(preview);
		assertEquals("请先下载，方可做题!", lastToast());
		// download: the dialog shows price and points; points go to the owner
		view(r, R.id.guangchang_checkFoldBtn).performClick();
		GuangchangDownloadDialog dl = (GuangchangDownloadDialog) dialogByTag(a, "GuangchangXiazaiDialog");
		String shown = texts(dl.dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("经济易错题") && shown.contains("所需:5积分") && shown.contains("您有:" + before + "积分"));
		dl.dialog.findViewById(R.id.guangchang_xiazai_submitBtn).performClick();
		waitFor(() -> "李四的收藏夹经济易错题下载成功!".equals(lastToast()));
		assertEquals(before - 5, points(ZHANG));
		assertEquals(owner + 5, points(LI));
		// the row now opens the downloaded copy, which can be practised
		View done = search(a, "易错", "经济易错题");
		assertEquals("查看收藏夹", view(done, R.id.guangchang_checkFoldBtn).getText().toString());
		assertEquals(View.VISIBLE, view(done, R.id.guangchang_rexiazaiBtn).getVisibility());
		view(done, R.id.guangchang_checkFoldBtn).performClick();
		DoproFenleiEssayActivity copy = next(a, DoproFenleiEssayActivity.class);
		waitFor(() -> copy.singleAnsListView.getAdapter() != null);
		assertEquals(String.valueOf(fenlei(ZHANG, "经济易错题").id), copy.fenleiId);
		tapFirstOption(copy);
		waitFor(() -> texts(copy.getWindow().getDecorView()).contains("解析:"));
		// download again: free
		view(done, R.id.guangchang_rexiazaiBtn).performClick();
		waitFor(() -> "重新下载成功!".equals(lastToast()));
		assertEquals(before - 5, points(ZHANG));
	}

	@Test
	public void tooFewPointsRefusesDownload() {
		SyGuangchangActivity a = openSquare(WANG);
		int before = points(WANG);
		view(row(a, "高分题集"), R.id.guangchang_checkFoldBtn).performClick();
		GuangchangDownloadDialog dl = (GuangchangDownloadDialog) dialogByTag(a, "GuangchangXiazaiDialog");
		String shown = texts(dl.dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("所需:20积分") && shown.contains("您有:" + before + "积分"));
		dl.dialog.findViewById(R.id.guangchang_xiazai_submitBtn).performClick();
		settle();
		assertEquals("积分不够，请充值!", lastToast());
		assertEquals(before, points(WANG));
		assertNull(fenlei(WANG, "高分题集"));
	}

	@Test
	public void rateAndSeeRatingsByFilter() {
		SyGuangchangActivity a = openSquare(ZHANG);
		View r = row(a, "多选精选");
		TextView rate = view(r, R.id.guangchang_pingjiaBtn);
		assertEquals("评价", rate.getText().toString());
		rate.performClick();
		GuangchangPingjiaActivity p = next(a, GuangchangPingjiaActivity.class);
		assertEquals("李四:多选精选", ((TextView) p.findViewById(R.id.guangchang_pingjia_name)).getText().toString());
		p.star2.performClick();
		assertEquals("很差", p.levelView.getText().toString());
		p.hint1.performClick();
		p.hint5.performClick();
		assertEquals("题目很全,追加评价", p.inputView.getText().toString());
		reload(a, () -> {
			clickText(p, "提交评价");
			waitFor(() -> p.isFinishing());
		});
		assertEquals("已评价", view(row(a, "多选精选"), R.id.guangchang_pingjiaBtn).getText().toString());
		// the star row opens the ratings, with their filters
		row(a, "多选精选").findViewById(R.id.guangchang_starBlock).performClick();
		ProductDetailActivity d = (ProductDetailActivity) dialogByTag(a, "GuangchangPingjiaDialog");
		waitFor(() -> d.reviews != null);
		String shown = texts(d.dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("全部(2)") && shown.contains("好评(0)") && shown.contains("一般(1)")
				&& shown.contains("差评(1)") && shown.contains("2.5分"));
		d.badTab.performClick();
		assertEquals(1, d.reviews.size());
		assertTrue(texts(d.adapter.getView(0, null, d.listView)).contains("题目很全,追加评价"));
		d.mediumTab.performClick();
		assertEquals(1, d.reviews.size());
		assertTrue(texts(d.adapter.getView(0, null, d.listView)).contains("多选题还行"));
		d.goodTab.performClick();
		assertEquals(0, d.reviews.size());
		d.allTab.performClick();
		assertEquals(2, d.reviews.size());
	}
}
