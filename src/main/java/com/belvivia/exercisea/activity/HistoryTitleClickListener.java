/*
 * Gives the history title the same gated route to SyLishiActivity as the history icon, so tapping
 * the text or the icon behaves alike.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;

class HistoryTitleClickListener implements View.OnClickListener {

	private final SyFragment fragment;

	HistoryTitleClickListener(SyFragment syFragment) {
		fragment = syFragment;
	}

	@Override
	public void onClick(View arg0) {
		if (!fragment.app.getLoggedIn()) {
			fragment.showLoginDialog();
		} else if (fragment.app.getMajorId().equals("")) {
			fragment.showMajorDialog();
		} else if (fragment.app.getKemuId().equals("")) {
			fragment.showKemuDialog();
		} else if (fragment.user.getExpiredFlag()
				.equals("1")) {
			fragment.showExpiredDialog();
		} else {
			fragment.startActivity(new Intent(fragment.getActivity()
					.getApplicationContext(), SyLishiActivity.class));
		}
	}
}
