/*
 * Closes the review dialog owned by ProductDetailActivity when its finish view is clicked.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ProductDetailActivity fragment;

	DismissClickListener(ProductDetailActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
}
