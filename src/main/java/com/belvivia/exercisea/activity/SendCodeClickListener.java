/*
 * Handles a click on the send-code button. It posts the typed phone number to user_phonecodeA.do,
 * with SendCodeResponseHandler handling the reply. It then disables the button and starts
 * CountdownRunnable, which shares this listener's countdown, handler, format and interval.
 */
package com.belvivia.exercisea.activity;

import android.os.Handler;
import android.view.View;

import com.belvivia.exercisea.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class SendCodeClickListener implements View.OnClickListener {
	final SyForgetpwdActivity activity;
	/**
	 * The seconds remaining, which CountdownRunnable decrements; it is reset to the full value on
	 * every click.
	 */
	Integer countdown;
	final Handler handler;
	final String timeFormat;
	final int intervalMillis;

	SendCodeClickListener(final SyForgetpwdActivity activity) {
		this.activity = activity;
		this.countdown = activity.app.getCountdownSeconds();
		// The Handler is bound to the Looper of the thread that builds the listener, and the
		// countdown ticks run on that thread.
		this.handler = new Handler();
		this.timeFormat = "%02d";
		this.intervalMillis = 1000;
	}

	@Override
	public void onClick(View v) {
		/*
		 * 获取cookie:Sessionid
		 */
		AsyncHttpClient client = new AsyncHttpClient();
		if (!activity.app.getSessionId().equals("")) {
			client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		}

		RequestParams params = new RequestParams();
		params.put("phone", activity.phoneInput.getText().toString().trim());
		try {
			String url = activity.app.getBaseUrl() + "user_phonecodeA.do";
			System.out.println("url:" + url);
			client.post(url, params, new SendCodeResponseHandler(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 发送验证码后的倒计时
		countdown = activity.app.getCountdownSeconds();
		// The button stays unclickable until CountdownRunnable reaches zero, which blocks repeat
		// sends.
		activity.phoneCodeButton.setClickable(false);
		activity.phoneCodeButton.setBackgroundResource(R.drawable.shape_corner_deepgrey);
		Runnable runnable = new CountdownRunnable(this);
		// post runs the first tick right away, so the display drops by one second at once.
		handler.post(runnable);
	}

}
