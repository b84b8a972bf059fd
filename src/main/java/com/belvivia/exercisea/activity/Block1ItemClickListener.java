/*
 * Routes taps on the first home grid to its screens, using the grid position as the choice. A
 * guest can open only position 0, and only once a kemu id is stored in preferences; any other
 * position asks for login. A signed-in user must pass the major, kemu and expiry gates before
 * positions 0 to 3 each start their own activity.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class Block1ItemClickListener implements AdapterView.OnItemClickListener {

	private final SyFragment fragment;

	Block1ItemClickListener(SyFragment syFragment) {
		fragment = syFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!fragment.app.getLoggedIn()) {
			// Guests may only open the practice entry, once a subject is chosen
			switch (position) {
			case 0:
				// isKemuSelected rereads the stored idkemu, so a choice saved by a guest dialog
				// counts at once. Without one, the guest major dialog is shown rather than a kemu
				// dialog.
				if (fragment.isKemuSelected()) {
					fragment.startActivity(new Intent(fragment.getActivity()
							.getApplicationContext(),
							SyZtlxEssayUnloginActivity.class));
				} else {
					fragment.showMajorUnloginDialog();
				}
				break;
			default:
				fragment.showLoginDialog();
				break;
			}
		} else if (fragment.app.getMajorId().equals("")) {
			fragment.showMajorDialog();
		} else if (fragment.app.getKemuId().equals("")) {
			fragment.showKemuDialog();
		} else if (fragment.user.getExpiredFlag()
				.equals("1")) {
			fragment.showExpiredDialog();
		} else {
			// Positions follow the order of block1Titles in SyFragment. A position above 3 matches
			// no case and does nothing.
			switch (position) {
			case 0:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyZtlxEssayActivity.class));
				break;
			case 1:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyZtkcEssayActivity.class));
				break;
			case 2:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyCuotiEssayActivity.class));
				break;
			case 3:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(),
						SyShoucangEssayActivity.class));
				break;
			}
		}
	}
}
