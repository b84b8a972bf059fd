/*
 * On click, shows the activity's clear button when the search box holds text, and hides it when
 * the box is empty or its text is null; the text itself is not changed.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

	final FenleiTianjiaActivity activity;

	SearchClearClickListener(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.searchInput.getText() != null) {
			if (!activity.searchInput.getText().toString().equals("")) {
				activity.clearButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearButton.setVisibility(View.GONE);
			}
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}

	}
}
