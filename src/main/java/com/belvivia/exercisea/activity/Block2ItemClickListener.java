/*
 * Routes taps on the second home grid. Unlike the first grid, guests get the login dialog for
 * every position. Signed-in users pass the major, kemu and expiry gates in that order. Then
 * positions 0 to 4 each start an activity, while position 5 only shows a toast.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvivia.exercisea.utils.ExerciseUtils;

class Block2ItemClickListener implements AdapterView.OnItemClickListener {

	private final SyFragment fragment;

	Block2ItemClickListener(SyFragment syFragment) {
		fragment = syFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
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
			// Positions follow the order of block2Titles in SyFragment. An unmatched position does
			// nothing.
			switch (position) {
			case 0:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyNoteEssayActivity.class));
				break;
			case 1:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyGuangchangActivity.class));
				break;
			case 2:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyBeitiEssayActivity.class));
				break;
			case 3:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), SyJiucuoEssayActivity.class));
				break;
			case 4:
				fragment.startActivity(new Intent(fragment.getActivity()
						.getApplicationContext(), ZhanghuJifenActivity.class));
				break;
			case 5:
				// The toast uses the fragment's stored activity field as its context.
				ExerciseUtils.showToast("正在建设中!", fragment.activity);
			}
		}
	}
}
