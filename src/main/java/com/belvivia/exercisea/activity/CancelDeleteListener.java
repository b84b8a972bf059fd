/*
 * Cancel-button handler for a confirmation dialog on FinishZtkcEssayActivity. Its onClick is
 * empty, so it sends no request and changes no state.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	
	final FinishZtkcEssayActivity owner;
	
	CancelDeleteListener(FinishZtkcEssayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
