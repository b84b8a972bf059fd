/*
 * Handles a click on a row's button in FenleiContentMultiAdapter. It copies three view texts into
 * the activity's fields, clears the others and shows an ExpandedQuestionDialog under the same tag
 * that ShowAnsFenleiAltListener uses.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

class ShowAnsFenleiListener implements View.OnClickListener {
	private final TextView questionView;
	private final TextView answerView;
	private final TextView explainView;
	final FenleiContentMultiAdapter owner;

	ShowAnsFenleiListener(final FenleiContentMultiAdapter owner, TextView questionView, TextView answerView, TextView explainView) {
		this.owner = owner;
		this.questionView = questionView;
		this.answerView = answerView;
		this.explainView = explainView;
	}

	@Override
	public void onClick(View v) {
		// Mapping: questionView goes to idFenlei, answerView to fenleiExplain and explainView to
		// singleItemsText, which are different fields from those ShowAnsFenleiAltListener fills.
		owner.activity.idFenlei = questionView.getText().toString();
		owner.activity.fenleiExplain = answerView.getText().toString();
		owner.activity.singleItemsText = explainView.getText().toString();
		// The fields ShowAnsFenleiAltListener fills are cleared so their earlier values don't
		// carry over.
		owner.activity.fenleiName = null;
		owner.activity.idFenleiText = null;
		owner.activity.jifen =null;
		owner.activity.multiItemsText = null;
		
		DialogFragment newFragment = new ExpandedQuestionDialog();
		newFragment.show(owner.activity.getFragmentManager(), "ShowAnsFenleiDialog");
	}

}
