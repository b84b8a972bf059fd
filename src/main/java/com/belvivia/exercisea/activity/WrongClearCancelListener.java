/*
 * Handles the cancel button of the clear-wrong-answers dialog, and its click handler runs no code.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class WrongClearCancelListener implements DialogInterface.OnClickListener{
	
	final DoproZtlxEssayDoWrongActivity activity;

	WrongClearCancelListener(DoproZtlxEssayDoWrongActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
	}
}
