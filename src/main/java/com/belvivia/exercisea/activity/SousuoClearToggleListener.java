/*
 * Sets the clear icon's visibility from the search text at the moment this view is clicked. The
 * icon is therefore refreshed only on a tap, not while the user types.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SousuoClearToggleListener implements OnClickListener {
	final SySousuoActivity activity;

	SousuoClearToggleListener(SySousuoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clear icon is shown only while the search input has text
		if (activity.searchInput.getText() != null) {
			if (!activity.searchInput.getText().toString().equals("")) {
				activity.clearIcon.setVisibility(View.VISIBLE);
			} else {
				activity.clearIcon.setVisibility(View.GONE);
			}
		} else {
			activity.clearIcon.setVisibility(View.GONE);
		}
	}

}
