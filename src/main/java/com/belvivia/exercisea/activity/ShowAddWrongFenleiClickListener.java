/*
 * Click handler for the add button of a WrongEssayFenleiDialogFragment. It shows a new
 * AddFenleiDialogFragment through the owner's fragment manager, then dismisses the owner's dialog.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;

class ShowAddWrongFenleiClickListener implements View.OnClickListener {
	final WrongEssayFenleiDialogFragment owner;
	ShowAddWrongFenleiClickListener(WrongEssayFenleiDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		DialogFragment d = new AddFenleiDialogFragment();
		d.show(owner.getFragmentManager(), "AddFenleiDoWrongDialog");
		owner.dialog.dismiss();
	}
}
