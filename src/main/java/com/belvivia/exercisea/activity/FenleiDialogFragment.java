/*
 * Shows the dialog for choosing which categories the current question is collected under.
 * onCreateDialog builds a centered, untitled dialog, looks up its views and then calls initData.
 * initData takes the category list and question ids from the host DoproDagangEssayActivity and
 * wires the adapter, the row-click listener and both buttons. Those helpers and their response
 * handlers read the shared fields here (app, hostActivity, dialog, ids, clickedView) and update
 * the host activity.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.EssayCategoryLink;
import com.belvivia.exercisea.model.EssayCollectItem;
import com.belvivia.exercisea.model.MultiCollectItem;
import com.belvivia.exercisea.utils.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class FenleiDialogFragment extends DialogFragment {

	/**
	 * This is the row tapped last. FenleiItemClickListener2 sets it before its request, so that
	 * UpdateFenleiResponseHandler can redraw that row's checkbox.
	 */
	View clickedView;
	Dialog dialog;
	private ListView listView;
	private TextView addFenleiBtn;
	private TextView cancelCollectBtn;
	MyApplication app;
	Activity hostActivity;

	ArrayList fenleiList;
	DoproDagangEssayActivity essayActivity;

	// 题目id
	String singleProId, multiProId, essayProId, userPaperId;

	private void initData() {
		essayActivity = (DoproDagangEssayActivity) getActivity();
		fenleiList = essayActivity.getFenleiList();
		// With no category list, nothing is wired: the list stays empty, the buttons do nothing
		// and the question id fields stay null.
		if (fenleiList != null) {
			listView.setAdapter(new FenleiDialogAdapter(this));
			listView.setOnItemClickListener(new FenleiItemClickListener2(this));
			essayProId = essayActivity.getEssayProId();
			singleProId = essayActivity.getSingleProId();
			multiProId = essayActivity.getMultiProId();
			userPaperId = essayActivity.getUserPaperId();
			cancelCollectBtn.setOnClickListener(new CancelCollectClickListener(this));
			addFenleiBtn.setOnClickListener(new AddFenleiClickListener2(this));
		}
	}

	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.fenlei_listview);
		addFenleiBtn = (TextView) dialog.findViewById(R.id.fenlei_addFenleiBtn);
		cancelCollectBtn = (TextView) dialog.findViewById(R.id.fenlei_cancel_collect);
	}

	/**
	 * Checks the single, multi and essay links in turn, each only when that question id is set on
	 * the host, and returns true on the first link with this category id. Null or empty lists
	 * count as no match. For example, with a single id set and a single link for category "3",
	 * isCollected("3") is true and isCollected("4") is false.
	 */
	public boolean isCollected(final String fenleiId) {
		// 单选题
		if (essayActivity.getSingleProId() != null) {
			ArrayList singleCollects = essayActivity.getSingleItems();
			if (singleCollects != null && singleCollects.size() > 0) {
				Iterator it = singleCollects.iterator();
				while (it.hasNext()) {
					if (((EssayCollectItem) it.next()).getFenleiId().equals(fenleiId))
						return true;
				}
			}
		}
		// 多选题
		if (essayActivity.getMultiProId() != null) {
			ArrayList multiCollecs = essayActivity.getMultiItems();
			if (multiCollecs != null && multiCollecs.size() > 0) {
				Iterator it = multiCollecs.iterator();
				while (it.hasNext()) {
					if (((MultiCollectItem) it.next()).getFenleiId().equals(fenleiId))
						return true;
				}
			}
		}
		// 问答题
		if (essayActivity.getEssayProId() != null) {
			ArrayList essayCollects = essayActivity.getEssayItems();
			if (essayCollects != null && essayCollects.size() > 0) {
				Iterator it = essayCollects.iterator();
				while (it.hasNext()) {
					if (((EssayCategoryLink) it.next()).getFenleiId().equals(fenleiId))
						return true;
				}
			}
		}
		return false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		hostActivity = getActivity();
		dialog = new Dialog(getActivity());

		// 去掉titlebar
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content is set after the no-title request, which Android requires, and before
		// findViews, whose lookups need the layout.
		dialog.setContentView(R.layout.fragment_fenlei_dialog);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		winParams.gravity = Gravity.CENTER;
		win.setAttributes(winParams);
		findViews();
		initData();
		return dialog;
	}
}
