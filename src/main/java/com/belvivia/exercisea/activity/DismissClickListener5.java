/*
 * Click handler that dismisses the Dialog held in the given QuestionPreviewDialog's
 * package-visible dialog field.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
	final QuestionPreviewDialog fragment;

	DismissClickListener5(QuestionPreviewDialog dialogFragment) {
		fragment=dialogFragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.dialog.dismiss();
	}
}
