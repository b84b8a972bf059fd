/*
 * Click handler for the dialog's get-points button: it builds an intent for GetjifenActivity with
 * the application context and starts it through the hosting dialog fragment.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;

class GetPointsClickListener implements View.OnClickListener {
	final GuangchangDownloadDialog fragment;

	GetPointsClickListener(GuangchangDownloadDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity().getApplicationContext(), GetjifenActivity.class);
		fragment.startActivity(intent);
	}
}
