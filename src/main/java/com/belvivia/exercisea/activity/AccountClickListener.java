/*
 * Handles a tap on the account button by running gates on the shared fragment in order: login,
 * then major, then kemu. Only when all three pass does it open SyZhanghuActivity.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;

class AccountClickListener implements View.OnClickListener {

		private final SyFragment fragment;

		AccountClickListener(SyFragment syFragment) {
			fragment = syFragment;
		}

		@Override
		public void onClick(View v) {
			if (!fragment.app.getLoggedIn()) {
				fragment.showLoginDialog();
			} else if (fragment.app.getMajorId().equals("")) {
				fragment.showMajorDialog();
			} else if (fragment.app.getKemuId().equals("")) {
				fragment.showKemuDialog();
			} else {
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity().getApplicationContext(),
						SyZhanghuActivity.class);
				fragment.startActivity(intent);
			}
		}
	}
