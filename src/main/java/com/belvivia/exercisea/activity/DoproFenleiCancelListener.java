/*
 * Dialog button listener whose onClick does nothing, so the button only closes the dialog through
 * the dialog's own handling.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class DoproFenleiCancelListener implements DialogInterface.OnClickListener {
	final DoproFenleiEssayActivity activity;

	DoproFenleiCancelListener(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
