/*
 * Handles a row's show-answer button with no network call. It copies the row's user paper id, plus
 * the ids of the one kind named by selectedType, into the activity's shared fields, then opens a
 * FavoriteQuestionDialog. The dialog is created with no arguments, so those activity fields are
 * the only data this listener passes on. They are set before show is called.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class ShowAnsClickListener implements OnClickListener {
	final ShoucangAdapter adapter;
	private final TextView userpapertext;
	private final TextView singleprotext;
	private final TextView singlecollecttext;
	private final TextView multiprotext;
	private final TextView multicollecttext;
	private final TextView essayprotext;
	private final TextView essaycollecttext;

	ShowAnsClickListener(ShoucangAdapter adapter, TextView userpapertext,
			TextView singleprotext, TextView singlecollecttext,
			TextView multiprotext, TextView multicollecttext,
			TextView essayprotext, TextView essaycollecttext) {
		super();
		this.adapter = adapter;
		this.userpapertext = userpapertext;
		this.singleprotext = singleprotext;
		this.singlecollecttext = singlecollecttext;
		this.multiprotext = multiprotext;
		this.multicollecttext = multicollecttext;
		this.essayprotext = essayprotext;
		this.essaycollecttext = essaycollecttext;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.userPaperId = userpapertext.getText().toString();
		// This follows the same branch pattern as the network listeners. For any type other than
		// "single", "multi" or "essay", the id fields keep their earlier values, but the dialog
		// still opens.
		if (adapter.activity.selectedType.equals("single")) {
			adapter.activity.singleProId = singleprotext.getText().toString();
			adapter.activity.singleCollectId = singlecollecttext.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.multiCollectId = null;
			adapter.activity.essayProId = null;
			adapter.activity.essayCollectId = null;
		}
		if (adapter.activity.selectedType.equals("multi")) {
			adapter.activity.multiProId = multiprotext.getText().toString();
			adapter.activity.multiCollectId = multicollecttext.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.singleCollectId = null;
			adapter.activity.essayProId = null;
			adapter.activity.essayCollectId = null;
		}
		if (adapter.activity.selectedType.equals("essay")) {
			adapter.activity.essayProId = essayprotext.getText().toString();
			adapter.activity.essayCollectId = essaycollecttext.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.singleCollectId = null;
			adapter.activity.multiProId = null;
			adapter.activity.multiCollectId = null;
		}

		// A fresh dialog is created for each tap. The tag registers it under that name in the
		// fragment manager.
		FavoriteQuestionDialog dialog = new FavoriteQuestionDialog();
		dialog.show(adapter.activity.getFragmentManager(), "ShowAnsDialog");
	}

}
