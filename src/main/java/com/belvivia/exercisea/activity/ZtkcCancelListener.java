/*
 * Dialog click listener for the cancel choice; its onClick takes no action, so clicking it changes
 * no state in the activity.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

class ZtkcCancelListener implements DialogInterface.OnClickListener {
	
	private final DoproZtkcEssayActivity activity;
	
	ZtkcCancelListener(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消事件不处理，关闭对话框
	}
}
