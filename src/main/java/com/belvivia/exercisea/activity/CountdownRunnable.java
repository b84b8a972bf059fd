/*
 * Runs one tick of the countdown on the verification-code button, using the counter, handler,
 * format and interval held by SendCodeClickListener.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.R;

class CountdownRunnable implements Runnable {
	final SendCodeClickListener listener;

	CountdownRunnable(final SendCodeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.countdown > 0) {
			listener.countdown--;
			String timeText = String.format(listener.timeFormat, listener.countdown);
			// Each tick counts down by one and posts itself again after the interval. Starting
			// from 60, the button shows "59" and goes on down to "00". The next run then finds
			// zero, enables the button again and restores its text.
			listener.handler.postDelayed(this, listener.intervalMillis);
			listener.activity.phoneCodeButton.setText("发送验证码 (" + timeText + "s)");
		} else {
			listener.activity.phoneCodeButton.setClickable(true);
			listener.activity.phoneCodeButton.setBackgroundResource(R.drawable.shape_corner_blue_solid);
			listener.activity.phoneCodeButton.setText("发送验证码 ");
			listener.handler.removeCallbacks(this);
		}
	}

}
