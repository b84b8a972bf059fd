/*
 * Copies the first nine characters of the account screen's referral-code text to the clipboard and
 * confirms with a toast.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvivia.exercisea.utils.ClipboardHelper;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CopyClickListener implements OnClickListener {
	final SyZhanghuActivity activity;

	CopyClickListener(SyZhanghuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The text must be longer than nine characters. A value of nine or fewer copies nothing,
		// while "123456789 x" copies "123456789".
		if (activity.referralCodeView.getText() != null
				&& activity.referralCodeView.getText().length() > 9) {
			String contactNumber = activity.referralCodeView.getText().toString().substring(0, 9);
			new ClipboardHelper(activity.getApplicationContext(), contactNumber).copy();
			ExerciseUtils.showToast(
					new StringBuilder(String.valueOf(contactNumber))
							.append(" 已复制").toString(),
					activity.activity);
		}
	}
}
