/*
 * Adds the third hint's text to the comment input on click. A null or whitespace-only input
 * becomes just the hint; any other input is trimmed and the hint follows a comma, as in "a" plus
 * "b" giving "a,b".
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class HintThreeClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;

	HintThreeClickListener(GuangchangPingjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputView.getText() == null) {
			activity.inputView.setText(this.activity.hint3.getText());
		} else {
			if (activity.inputView.getText().toString().trim().equals("")) {
				activity.inputView.setText(this.activity.hint3.getText());
			} else {
				activity.inputView.setText(activity.inputView.getText().toString().trim() + ","
						+ this.activity.hint3.getText());
			}
		}
	}
}
