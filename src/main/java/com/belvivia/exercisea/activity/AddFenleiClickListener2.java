/*
 * Opens the add-category dialog when the add button inside the category dialog is tapped, then
 * closes that category dialog so only the new one is showing.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class AddFenleiClickListener2 implements View.OnClickListener {
	final FenleiDialogFragment dialogFragment;

	AddFenleiClickListener2(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(final View v) {
		// 隐藏FenleiDialog，显示AddFenleiDialog
		AddCategoryDialog addDialog = new AddCategoryDialog();
		addDialog.show(dialogFragment.getFragmentManager(), "AddFenleiDoDagangDialog");
		dialogFragment.dialog.dismiss();
	}

}
