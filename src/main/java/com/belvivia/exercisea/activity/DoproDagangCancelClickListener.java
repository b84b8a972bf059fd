/*
 * Dialog button listener whose onClick does nothing, so choosing it leaves the activity's state
 * unchanged.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class DoproDagangCancelClickListener implements DialogInterface.OnClickListener {
	final DoproDagangEssayActivity activity;
	DoproDagangCancelClickListener(DoproDagangEssayActivity a){
		activity=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		

	}
}
