/*
 * Click handler that puts the hint5 view's text into the activity's input view, either replacing
 * blank input or appending it to what is already there.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class CommentAppendClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;

	CommentAppendClickListener(GuangchangPingjiaActivity guangchangPingjiaActivity) {
		activity = guangchangPingjiaActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputView.getText() == null)
			activity.inputView.setText(activity.hint5.getText());
		else {
			// Whitespace-only input counts as empty; otherwise the trimmed text gets a comma and
			// the hint, so " good " becomes "good," followed by the hint text.
			if (activity.inputView.getText().toString().trim().equals("")) {
				activity.inputView.setText(activity.hint5.getText());
			} else
				activity.inputView.setText(activity.inputView.getText()
						.toString().trim()
						+ ","
						+ activity.hint5.getText());
		}
	}
}
