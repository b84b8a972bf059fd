/*
 * Puts the second hint's text into the comment input on click. Blank or null input is overwritten
 * by the hint; non-blank input is trimmed and then extended with a comma and the hint, so "x" plus
 * "y" reads "x,y".
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class HintTwoClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;

	HintTwoClickListener(GuangchangPingjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputView.getText() == null) {
			activity.inputView.setText(this.activity.hint2.getText());
		} else {
			if (activity.inputView.getText().toString().trim().equals("")) {
				activity.inputView.setText(this.activity.hint2.getText());
			} else {
				activity.inputView.setText(activity.inputView.getText().toString().trim() + ","
						+ this.activity.hint2.getText());
			}
		}
	}
}
