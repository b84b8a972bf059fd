/*
 * Click handler that opens an AddCategoryDialogFragment with the FenleiDialog's fragment manager,
 * then dismisses that FenleiDialog's underlying Dialog.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;

class AddFenleiClickListener implements View.OnClickListener {

	final FenleiDialog dialog;

	AddFenleiClickListener(FenleiDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DialogFragment addDialog = new AddCategoryDialogFragment();
		addDialog.show(dialog.getFragmentManager(), "AddFenleiDialog");
		dialog.dialog.dismiss();
	}

}
