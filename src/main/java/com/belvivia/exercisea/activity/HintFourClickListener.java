/*
 * Appends the fourth hint's text to the comment input when clicked. Null, empty or whitespace-only
 * input is replaced outright; otherwise the trimmed input gets a comma and the hint, so "nice"
 * plus "fast" becomes "nice,fast".
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class HintFourClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;

	HintFourClickListener(GuangchangPingjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputView.getText() == null) {
			activity.inputView.setText(this.activity.hint4.getText());
		} else {
			if (activity.inputView.getText().toString().trim().equals("")) {
				activity.inputView.setText(this.activity.hint4.getText());
			} else {
				activity.inputView.setText(activity.inputView.getText().toString().trim() + ","
						+ this.activity.hint4.getText());
			}
		}
	}
}
