/*
 * Handles the reply to a send-code request. On status 200 it shows the phonecode element in the
 * hint text. It then stores the sessionID element in the application, where later requests read it
 * back as their JSESSIONID cookie.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class SendCodeResponseHandler extends AsyncHttpResponseHandler {
	
	final SyForgetpwdActivity activity;

	public SendCodeResponseHandler(SyForgetpwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			String response;
			try {
				response = new String(responseBody, "utf-8").trim();
				String phonecodeflag = ExerciseUtils.getElementText(response,"phonecode");
				activity.hintText.setText(phonecodeflag);
				String sessionid = ExerciseUtils .getElementText(response, "sessionID");
				// This replaces the stored session id with every successful reply, so the next
				// phone check and code request send the new one.
				activity.app.setSessionId(sessionid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!",activity.activity);
	}

}
