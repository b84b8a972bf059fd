/*
 * Handles the menu's change-major entry. Logged-out users get the MajorDialogFragment2 list and
 * logged-in users get MajorDialogFragment; either way the menu is then closed.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

class ChangeMajorClickListener implements OnClickListener {
	final MenuDialogFragment fragment;

	ChangeMajorClickListener(MenuDialogFragment menudialogfragment1) {
		this.fragment = menudialogfragment1;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.app.getLoggedIn()) {
			DialogFragment newFragment = new MajorDialogFragment2();
			newFragment.show(fragment.getFragmentManager(),
					"majorUnloginDialog");
		} else {
			DialogFragment newFragment = new MajorDialogFragment();
			newFragment.show(fragment.getFragmentManager(), "majorDialog");
		}
		// This runs after either dialog is shown, so only the new dialog stays on screen.
		fragment.dialog.dismiss();
	}
}
