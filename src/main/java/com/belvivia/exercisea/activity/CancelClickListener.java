/*
 * Dialog button listener whose onClick body is empty, so pressing it sends no request and changes
 * no activity state.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DoproZtlxEssayActivity activity;

	CancelClickListener(DoproZtlxEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
