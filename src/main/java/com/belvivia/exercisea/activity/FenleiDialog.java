/*
 * Dialog fragment that lists categories from the host page's cached list. From it the user can
 * send a clicked category with the current collect ids, cancel the collect, or add a new category.
 * onCreateDialog builds a centered, untitled Dialog and then calls findViews and setupContent in
 * that order, because setupContent wires listeners onto the views found first. The listener
 * classes read this fragment's package-level fields directly (dialog, app, activity, hostActivity
 * and the question ids), so those fields are the state they share.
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

public class FenleiDialog extends DialogFragment {

	/**
	 * The host's cached list, read in setupContent. When it is null, no adapter or listener is set
	 * and the buttons do nothing.
	 */
	ArrayList items;

	private ListView listView;

	private TextView addButton;

	private TextView cancelButton;

	/**
	 * Question ids copied from the host in setupContent. A non-null id tells DeleteCollectListener
	 * and CancelCollectHandler which question kind to act on.
	 */
	String essayId, singleId, multiId, paperId;

	Dialog dialog;

	MyApplication app;

	Host activity;

	Activity hostActivity;

	/**
	 * The row view last clicked in the list, stored by FenleiItemClickListener before its request
	 * is sent.
	 */
	View selectedView;

	/**
	 * 显示本对话框的页面：真题练习（DoproZtlxEssayActivity）和真题考场（DoproZtkcEssayActivity）
	 */
	interface Host {
		ArrayList getCachedList();
		void setCachedList(ArrayList list);
		String getSingleProId();
		String getMultiProId();
		String getEssayProId();
		String getUserPaperId();
		String getSingleCollectId();
		String getMultiCollectId();
		String getEssayCollectId();
		TextView getSingleCollect();
		TextView getMultiCollect();
		TextView getEssayCollect();
		ArrayList getSingleList();
		ArrayList getMultiList();
		ArrayList getEssayList();
		void setSingleList(ArrayList list);
		void setMultiList(ArrayList list);
		void setEssayList(ArrayList list);
	}

	private void findViews() {
		listView = (ListView) dialog.findViewById(R.id.fenlei_listview);
		addButton = (TextView) dialog
				.findViewById(R.id.fenlei_addFenleiBtn);
		cancelButton = (TextView) dialog
				.findViewById(R.id.fenlei_cancel_collect);
	}

	private void setupContent() {
		// The hosting activity must implement Host, or this cast throws ClassCastException.
		activity = (Host) getActivity();
		items = activity.getCachedList();
		if (items != null) {
			FenleiListAdapter adapter=new FenleiListAdapter(FenleiDialog.this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new FenleiItemClickListener(FenleiDialog.this));
			// 获取题目id和试卷id
			essayId = activity.getEssayProId();
			singleId = activity.getSingleProId();
			multiId = activity.getMultiProId();
			paperId = activity.getUserPaperId();
			cancelButton.setOnClickListener(new DeleteCollectListener(FenleiDialog.this));
			addButton.setOnClickListener(new AddFenleiClickListener(FenleiDialog.this));
		}
	}

	/**
	 * Returns true when the given category id matches the fenlei id of an entry in any of the
	 * host's single, multi or essay lists. Each kind is checked only when its question id is set.
	 * Null or empty lists are skipped, and an entry with a null fenlei id throws
	 * NullPointerException.
	 */
	public boolean isCollected(String essayId) {

		// 单选
		if (activity.getSingleProId() != null) {
			ArrayList items = activity.getSingleList();
			if (items != null) {
				if (items.size() > 0) {
					@SuppressWarnings("unchecked")
					Iterator<EssayCollectItem> iter = items.iterator();
					while (iter.hasNext()) {
						EssayCollectItem item = iter.next();
						if (item.getFenleiId().equals(essayId)) {
							return true;
						}
					}
				}
			}
		}

		// 多选
		if (activity.getMultiProId() != null) {
			ArrayList items = activity.getMultiList();
			if (items != null) {
				if (items.size() > 0) {
					@SuppressWarnings("unchecked")
					Iterator<MultiCollectItem> iter = items.iterator();
					while (iter.hasNext()) {
						MultiCollectItem item = iter.next();
						if (item.getFenleiId().equals(essayId)) {
							return true;
						}
					}
				}
			}
		}

		// 问答
		if (activity.getEssayProId() != null) {
			ArrayList items = activity.getEssayList();
			if (items != null) {
				if (items.size() > 0) {
					@SuppressWarnings("unchecked")
					Iterator<EssayCategoryLink> iter = items.iterator();
					while (iter.hasNext()) {
						EssayCategoryLink item = iter.next();
						if (item.getFenleiId().equals(essayId)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.app = (MyApplication) getActivity().getApplication();
		this.hostActivity = getActivity();

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_fenlei_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		findViews();
		setupContent();

		return dialog;
	}
}
