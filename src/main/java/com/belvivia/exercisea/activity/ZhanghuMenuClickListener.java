/*
 * Handles the account screen's menu list. Row 0 opens ZhanghuMemberActivity with the user object
 * and row 1 opens ZhanghuTuiguangActivity. Row 2 shows AddTuijianPhoneDialog unless a referrer
 * phone is already set.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvivia.exercisea.utils.ExerciseUtils;

class ZhanghuMenuClickListener implements OnItemClickListener {
	final SyZhanghuActivity activity;

	ZhanghuMenuClickListener(final SyZhanghuActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> aadapterview, View view,
			int position, long id) {
		Intent intent__member_item = new Intent();
		switch (position) {
		case 0:
			Bundle bundle = new Bundle();
			// putSerializable requires the class of userInfo to be Serializable; the object is
			// stored under the key "user".
			bundle.putSerializable("user", activity.userInfo);
			intent__member_item.putExtras(bundle);
			intent__member_item.setClass(activity
					.getApplicationContext(),
					ZhanghuMemberActivity.class);
			activity.startActivity(intent__member_item);
			break;
		case 1:
			intent__member_item.setClass(activity
					.getApplicationContext(),
					ZhanghuTuiguangActivity.class);
			activity.startActivity(intent__member_item);
			break;
		case 2:
			// "0" marks a missing referrer phone, and only then is the dialog shown.
			// getTuijianPhone must not return null here.
			if (this.activity.userInfo.getTuijianPhone().equals("0")) {
				new AddTuijianPhoneDialog().show(activity.getFragmentManager(),
						"AddTuijianphoneDialog");
			} else {
				ExerciseUtils.showToast("已填写推荐手机号!",
						activity.activity);
			}
			break;

		default:
			break;
		}
	}
}
