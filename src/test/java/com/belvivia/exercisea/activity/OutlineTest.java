package com.belvivia.exercisea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 19: outline practice, SyDagangListActivity → SyDagangContentActivity → DoproDagangEssayActivity. */
public class OutlineTest extends AppTestBase {
	static final String ANSWERS = "13900000002", EXTRAS = "13900000001", ESSAY = "13900000003", PW = "123456";

	@BeforeClass
	public static void members() throws Exception {
		post("user_buyHuiyuanA", ANSWERS, PW, "jifen", "20");
		post("user_buyHuiyuanA", EXTRAS, PW, "jifen", "20");
		post("user_buyHuiyuanA", ESSAY, PW, "jifen", "20");
		post("sy_editmajorA", ESSAY, PW, "major", "1");
		post("sy_editkemuA", ESSAY, PW, "kemu", "2");
	}

	@Before
	public void clearRegistry() {
		ActivityRegistry.activityMap.clear();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logged in as a member, the host starts the outline list (nothing in the app opens it). */
	static SyDagangListActivity openOutline(String phone) {
		MainActivity main = startAsMember(phone, PW);
		SyDagangListActivity list = Robolectric.buildActivity(SyDagangListActivity.class,
				new Intent(main, SyDagangListActivity.class)).setup().get();
		waitFor(() -> list.listView.getAdapter() != null);
		return list;
	}

	/** Taps the outline row of that name. */
	static void tapNode(SyDagangListActivity list, String name) {
		int i = 0;
		while (!name.equals(list.items.get(i).getDagangName()))
			i++;
		View row = list.listView.getAdapter().getView(i, null, list.listView);
		list.listView.performItemClick(row, i, i);
	}

	/** Waits until the practice screen shows the question with that id. */
	static void waitQuestion(DoproDagangEssayActivity pro, String single, String multi, String essay) {
		waitFor(() -> (single + "/" + multi + "/" + essay).equals(pro.singleProId + "/" + pro.multiProId + "/" + pro.essayProId));
	}

	@Test
	public void scratch() throws Exception {
		SyDagangListActivity list = openOutline(ANSWERS);
		System.out.println("LIST:" + texts(list.getWindow().getDecorView()));
		tapNode(list, "工程经济");
		assertNull(shadowOf(list).getNextStartedActivity());
		tapNode(list, "资金时间价值的计算及应用");
		SyDagangContentActivity content = next(list, SyDagangContentActivity.class);
		waitFor(() -> content.singleListView.getAdapter() != null);
		System.out.println("CONTENT:" + texts(content.getWindow().getDecorView()));
		View r0 = content.singleListView.getAdapter().getView(0, null, content.singleListView);
		r0.findViewById(R.id.sy_dagangcontent_showansBtn).performClick();
		System.out.println("DIALOG:" + dialogText(content, "ShowAnsDagangDialog", "某企业从银行借款"));
		content.doproBtn(null);
		DoproDagangEssayActivity pro = next(content, DoproDagangEssayActivity.class);
		waitQuestion(pro, "101", null, null);
		System.out.println("PRO:" + texts(pro.getWindow().getDecorView()));
	}
}
