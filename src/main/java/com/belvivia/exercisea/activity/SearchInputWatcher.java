/*
 * Toggles the clear button of FenleiTianjiaActivity as the search box text changes.
 */
package com.belvivia.exercisea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchInputWatcher implements TextWatcher {

	final FenleiTianjiaActivity activity;

	SearchInputWatcher(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	private CharSequence lastText;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Keeps the sequence passed before the change; afterTextChanged decides visibility from
		// its length.
		lastText = s;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextWatcher calls beforeTextChanged before afterTextChanged, so lastText is already set
		// here.
		if (lastText.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}

	}

}
