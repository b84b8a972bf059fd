/*
 * Finish button handler that calls the host activity's updateFilterColor and then dismisses the
 * filter dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final FilterDialogFragment filterDialog;

	FinishClickListener(FilterDialogFragment filterDialogFragment) {
		filterDialog = filterDialogFragment;
	}

	@Override
	public void onClick(View v) {
		filterDialog.activity.updateFilterColor();
		filterDialog.dialog.dismiss();
	}
}
