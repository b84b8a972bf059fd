/*
 * A dialog button listener that ends the whole process with System.exit(0) when clicked.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class ZhanghuMemberExitListener implements DialogInterface.OnClickListener {
	final ZhanghuMemberActivity activity;

	ZhanghuMemberExitListener(ZhanghuMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//退出
		System.exit(0);		
	}
}
