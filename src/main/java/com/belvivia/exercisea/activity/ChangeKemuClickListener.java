/*
 * Handles the menu's change-subject entry. It opens one of two subject dialogs, chosen by whether
 * the application reports a logged-in user, and then closes the menu.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

class ChangeKemuClickListener implements OnClickListener {
	final MenuDialogFragment fragment;

	ChangeKemuClickListener(MenuDialogFragment menudialogfragment) {
		this.fragment = menudialogfragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.app.getLoggedIn()) {
			DialogFragment newFragment = new KemuPickDialogFragment();
			newFragment
					.show(fragment.getFragmentManager(), "kemuUnloginDialog");
		} else {
			DialogFragment newFragment = new KemuDialogFragment();
			newFragment.show(fragment.getFragmentManager(), "kemuDialog");

		}
		// This runs on both branches, so the menu never stays open behind the new dialog.
		fragment.dialog.dismiss();
	}
}
