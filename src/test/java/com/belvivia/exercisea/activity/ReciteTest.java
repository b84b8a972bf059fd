package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 19: recite mode, 我要背题 → SyBeitiEssayActivity → BeitiContentActivity. */
public class ReciteTest extends AppTestBase {
	static final String ECONOMY = "13900000001", SHIWU = "13900000002", PW = "123456";

	@BeforeClass
	public static void members() throws Exception {
		post("user_buyHuiyuanA", ECONOMY, PW, "jifen", "20");
		post("user_buyHuiyuanA", SHIWU, PW, "jifen", "20");
		post("sy_editkemuA", SHIWU, PW, "kemu", "2");
	}

	/** Home → 我要背题 → the paper of that name → its recite screen, loaded. */
	static BeitiContentActivity openPaper(String phone, String paper) {
		MainActivity main = startAsMember(phone, PW);
		GridView grid = main.getHomeFragment().getView().findViewById(R.id.sy_block2);
		grid.performItemClick(grid, 2, 2);
		SyBeitiEssayActivity papers = next(main, SyBeitiEssayActivity.class);
		View row = rowWith(papers.listView, paper);
		papers.listView.performItemClick(row, papers.listView.indexOfChild(row), 0);
		BeitiContentActivity b = next(papers, BeitiContentActivity.class);
		waitFor(() -> b.listView.getAdapter() != null);
		return b;
	}

	/** The row the list's adapter draws for the item whose name contains the text. */
	static View row(BeitiContentActivity b, String text) {
		for (int i = 0; i < b.items.size(); i++)
			if (b.items.get(i).getBeitiName() != null && b.items.get(i).getBeitiName().contains(text))
				return b.listView.getAdapter().getView(i, null, b.listView);
		throw new AssertionError("no row " + text);
	}

	@Test
	public void scratch() throws Exception {
		BeitiContentActivity b = openPaper(ECONOMY, "2019年建设工程经济真题");
		System.out.println("TEXTS:" + texts(b.getWindow().getDecorView()));
		View row = row(b, "按图示的现金流量图");
		System.out.println("ROW:" + texts(row));
		row.findViewById(R.id.beiticontent_showoptionBtn).performClick();
		ListView ans = row.findViewById(R.id.beiticontent_ansListView);
		waitFor(() -> ans.getVisibility() == View.VISIBLE);
		settle();
		System.out.println("ROW2:" + texts(row));
	}
}
