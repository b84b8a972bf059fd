/*
 * Opens AddFenleiDialog2 through the category dialog's fragment manager, then dismisses that
 * category dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AddFenleiWrongClickListener implements OnClickListener {

	final FenleiDialogFragment3 owner;
	
	AddFenleiWrongClickListener(FenleiDialogFragment3 owner) {
		this.owner = owner;
		
	}

	@Override
	public void onClick(View v) {
		new AddFenleiDialog2().show(owner.getFragmentManager(),
				"AddFenleiWrongDialog");
		owner.dialog.dismiss();
	}
	
}
