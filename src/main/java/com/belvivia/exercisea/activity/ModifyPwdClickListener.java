/*
 * Opens ModifyPwdActivity from the account screen when the bound view is clicked, using an
 * explicit intent with no extras.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ModifyPwdClickListener implements OnClickListener {
	final SyZhanghuActivity activity;

	ModifyPwdClickListener(SyZhanghuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent mmItent = new Intent();
		mmItent.setClass(activity.getApplicationContext(),
				ModifyPwdActivity.class);
		activity.startActivity(mmItent);
	}
}
