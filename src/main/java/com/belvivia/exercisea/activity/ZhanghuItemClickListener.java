/*
 * Maps taps on the account screen's list to screens: position 0 opens ZhanghuJifenActivity and
 * position 1 opens GetjifenActivity.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ZhanghuItemClickListener implements OnItemClickListener {
	final SyZhanghuActivity activity;

	ZhanghuItemClickListener(final SyZhanghuActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent__zhanghu_item = new Intent();
		// Any other position starts nothing, because the switch has no default branch and the
		// intent is only started inside the cases.
		switch (position) {
		case 0:
			intent__zhanghu_item.setClass(activity
					.getApplicationContext(),
					ZhanghuJifenActivity.class);
			activity.startActivity(intent__zhanghu_item);
			break;
		case 1:
			intent__zhanghu_item.setClass(activity
					.getApplicationContext(),
					GetjifenActivity.class);
			activity.startActivity(intent__zhanghu_item);
			break;
		}
	}
}
