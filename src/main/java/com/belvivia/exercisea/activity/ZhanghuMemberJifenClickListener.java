/*
 * A dialog button listener that opens GetjifenActivity from the member activity, with the
 * application context used only to build the intent.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ZhanghuMemberJifenClickListener implements DialogInterface.OnClickListener {
	final ZhanghuMemberActivity activity;

	ZhanghuMemberJifenClickListener(ZhanghuMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//进入 获得积分界面
		activity.startActivity(new Intent(activity.getApplicationContext(),GetjifenActivity.class));
	}
}
