/*
 * Opens the menu dialog on every click, with no login or expiry check.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	private final SyFragment fragment;
	private MenuDialogFragment menuDialog;

	MenuClickListener(SyFragment syFragment) {
		fragment = syFragment;
	}

	@Override
	public void onClick(View v) {
		// A new dialog instance is built on each click, and the field holds only the latest one.
		menuDialog = new MenuDialogFragment();
		menuDialog.show(fragment.getFragmentManager(), "menuDialog");
	}
}
