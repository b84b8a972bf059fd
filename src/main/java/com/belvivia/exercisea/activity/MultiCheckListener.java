/*
 * Toggles one multi-choice row on click. It flips the row's "1"/"0" check text, swaps the icon on
 * the main text view, and stores the new Boolean in the multi item at the captured position, so
 * later rebuilds of that row keep the state.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class MultiCheckListener implements View.OnClickListener {
	final MultiAdapter adapter;
	private final TextView checkView;
	private final TextView proView;
	private final int position;

	MultiCheckListener(MultiAdapter multiAdapter, TextView textView, TextView textView1, int position) {
		this.adapter = multiAdapter;
		this.checkView = textView;
		this.proView = textView1;
		this.position = position;
	}

	public void onClick(View v) {
		// The current state comes from the row's text, which the adapter set from the item
		// whenever the item's state was non-null.
		if (checkView.getText().equals("1")) {
			proView.setCompoundDrawables(adapter.activity.blankIcon, null, null, null);
			checkView.setText("0");
			adapter.activity.multiItems.get(position).setChecked(false);
		} else {
			proView.setCompoundDrawables(adapter.activity.rightIcon, null, null, null);
			checkView.setText("1");
			adapter.activity.multiItems.get(position).setChecked(true);
		}
	}
}
