/*
 * Shows the category dialog for a question on the wrong-answer essay screen, with a
 * DoproZtlxEssayDoWrongActivity host. onCreateDialog builds a centered, untitled dialog, finds its
 * views and runs initData. initData takes the host's paper items as the category list, plus the
 * selected question ids. It wires FenleiListAdapter2, the row-click listener and the cancel and
 * add buttons. Those helpers use isCollected and the shared fields (app, hostActivity, dialog,
 * clickedView, ids).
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

public class WrongEssayFenleiDialogFragment extends DialogFragment {

	/**
	 * This is the row tapped last, stored by WrongEssayFenleiItemClickListener before it posts.
	 */
	View clickedView;
	Dialog dialog;
	private ListView listView;
	private TextView addFenleiBtn;
	private TextView cancelCollectBtn;
	MyApplication app;
	Activity hostActivity;

	ArrayList fenleiList;
	DoproZtlxEssayDoWrongActivity wrongEssayActivity;

	// 题目id
	String singleProId, multiProId, essayProId, userPaperId;

	private void initData() {
		// The host must be a DoproZtlxEssayDoWrongActivity, otherwise this cast throws.
		wrongEssayActivity = (DoproZtlxEssayDoWrongActivity) getActivity();
		fenleiList = wrongEssayActivity.getPaperItems();
		// When the host has no paper items, neither the list nor the buttons get handlers, and the
		// id fields stay null.
		if (fenleiList != null) {
			listView.setAdapter(new FenleiListAdapter2(this));
			listView.setOnItemClickListener(new WrongEssayFenleiItemClickListener(this));
			essayProId = wrongEssayActivity.getSelectedEssayId();
			singleProId = wrongEssayActivity.getSelectedSingleId();
			multiProId = wrongEssayActivity.getSelectedMultiId();
			userPaperId = wrongEssayActivity.getUserPaperId();
			cancelCollectBtn.setOnClickListener(new DeleteCollectClickListener(this));
			addFenleiBtn.setOnClickListener(new ShowAddWrongFenleiClickListener(this));
		}
	}

	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.fenlei_listview);
		addFenleiBtn = (TextView) dialog.findViewById(R.id.fenlei_addFenleiBtn);
		cancelCollectBtn = (TextView) dialog.findViewById(R.id.fenlei_cancel_collect);
	}

	/**
	 * Checks the host's single, multi and essay link lists in turn, each only if that selected id
	 * is set, and returns true on the first link whose category id matches. Null or empty lists
	 * count as no match. For example, with only an essay id set and a link to category "7",
	 * isCollected("7") is true and isCollected("8") is false.
	 */
	public boolean isCollected(final String fenleiId) {
		// 单选题
		if (wrongEssayActivity.getSelectedSingleId() != null) {
			ArrayList list = wrongEssayActivity.getSingleCategoryLinks();
			if (list != null && list.size() > 0) {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					if (((EssayCollectItem) it.next()).getFenleiId().equals(fenleiId))
						return true;
				}
			}
		}
		// 多选题
		if (wrongEssayActivity.getSelectedMultiId() != null) {
			ArrayList list = wrongEssayActivity.getMultiCategoryLinks();
			if (list != null && list.size() > 0) {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					if (((MultiCollectItem) it.next()).getFenleiId().equals(fenleiId))
						return true;
				}
			}
		}
		// 问答题
		if (wrongEssayActivity.getSelectedEssayId() != null) {
			ArrayList list = wrongEssayActivity.getEssayCategoryLinks();
			if (list != null && list.size() > 0) {
				Iterator it = list.iterator();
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
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content must follow the no-title request and come before findViews, whose lookups
		// need the layout.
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
