/*
 * Handles the add button in the category dialog: it shows an AddFenleiDialog through the
 * fragment's manager, then dismisses the fragment's own dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class AddFenleiClickListener3 implements View.OnClickListener {
	private final FenleiDialogFragment2 fragment;

	AddFenleiClickListener3(FenleiDialogFragment2 fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {
		AddFenleiDialog dialog = new AddFenleiDialog();
		dialog.show(fragment.getFragmentManager(), "AddFenleiShoucangDialog");
		fragment.dialog.dismiss();
	}
}
