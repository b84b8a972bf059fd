/*
 * Sets the clear icon's visibility as the search text changes. It keeps the CharSequence passed to
 * beforeTextChanged and tests that value's length once the change completes.
 */
package com.belvivia.exercisea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SousuoTextWatcher implements TextWatcher {
	final SySousuoActivity activity;
	/**
	 * Holds the text exactly as passed to beforeTextChanged. Android calls that method before
	 * afterTextChanged for each edit, so afterTextChanged finds it set.
	 */
	private CharSequence lastText;

	SousuoTextWatcher(SySousuoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Length greater than zero shows the icon and zero hides it.
		if (lastText.length() > 0) {
			activity.clearIcon.setVisibility(View.VISIBLE);
		} else {
			activity.clearIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		lastText = text;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}

}
