/*
 * Click handler for the add button of a FenleiSelectDialogFragment. It opens a new
 * AddFenleiDialogFragment2 through the owner's fragment manager, then dismisses the owner's
 * dialog.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;

class AddFenleiFinishClickListener implements View.OnClickListener {
	final FenleiSelectDialogFragment owner;
	AddFenleiFinishClickListener(FenleiSelectDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		DialogFragment d = new AddFenleiDialogFragment2();
		d.show(owner.getFragmentManager(), "AddFenleiFinishZtkcDialog");
		owner.dialog.dismiss();
	}
}
