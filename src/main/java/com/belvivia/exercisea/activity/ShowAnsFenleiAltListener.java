/*
 * Handles a click on a row's button in FenleiContentAdapter. It copies three of that row's view
 * texts into the activity's fields, clears the other fields and shows an ExpandedQuestionDialog.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

class ShowAnsFenleiAltListener implements View.OnClickListener {
	private final TextView firstView;
	private final TextView secondView;
	private final TextView thirdView;
	final FenleiContentAdapter owner;

	ShowAnsFenleiAltListener(final FenleiContentAdapter owner, TextView firstView, TextView secondView, TextView thirdView) {
		this.owner = owner;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
	}

	@Override
	public void onClick(View v) {
		// Mapping: paper id goes to idFenlei, single pro id to fenleiName and single collect id to
		// idFenleiText.
		owner.activity.idFenlei = firstView.getText().toString();
		owner.activity.fenleiName = secondView.getText().toString();
		owner.activity.idFenleiText = thirdView.getText().toString();
		// Clearing the rest means values left by an earlier ShowAnsFenleiListener click don't
		// carry over into this dialog.
		owner.activity.fenleiExplain = null;
		owner.activity.singleItemsText = null;
		owner.activity.jifen =null;
		owner.activity.multiItemsText = null;
		
		DialogFragment newFragment = new ExpandedQuestionDialog();
		newFragment.show(owner.activity.getFragmentManager(), "ShowAnsFenleiDialog");
	}

}
