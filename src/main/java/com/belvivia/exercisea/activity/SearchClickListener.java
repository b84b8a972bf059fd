/*
 * Turns a tap on the search box into opening SySousuoActivity. It sits behind the same four gates
 * as the history listeners: login, major, kemu and expiry.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

	private final SyFragment fragment;

	SearchClickListener(SyFragment syFragment) {
		fragment = syFragment;
	}

	@Override
	public void onClick(View v) {
		// The search box acts only as a button here; its text is never read.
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
					.getApplicationContext(), SySousuoActivity.class));
		}
	}
}
