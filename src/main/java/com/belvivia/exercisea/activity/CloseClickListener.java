/*
 * Dismisses the owning QuestionDetailDialog's Dialog when the view this listener is attached to is
 * clicked.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final QuestionDetailDialog owner;

	CloseClickListener(QuestionDetailDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}

}
