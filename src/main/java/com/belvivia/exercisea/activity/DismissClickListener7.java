/*
 * Click handler that closes the dialog of the given ShowAnsNoteDialog, reading its package-visible
 * dialog field when clicked.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener7 implements View.OnClickListener {
	final ShowAnsNoteDialog fragment;

	DismissClickListener7(ShowAnsNoteDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dialog.dismiss();
	}
}
