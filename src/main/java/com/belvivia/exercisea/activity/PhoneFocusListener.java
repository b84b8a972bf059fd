/*
 * Runs when the phone input loses focus and posts the typed number to user_checkPhoneA.do. It
 * sends the stored session id as a JSESSIONID cookie, and CheckPhoneResponseHandler handles the
 * reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class PhoneFocusListener implements View.OnFocusChangeListener {
	final SyForgetpwdActivity activity;

	PhoneFocusListener(SyForgetpwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 1.手机号是否注册
		if (!hasFocus) {
			/*
			 * 获取cookie:Sessionid
			 */
			AsyncHttpClient client = new AsyncHttpClient();
			// The cookie is added only when a session id has been stored, for example by
			// SendCodeResponseHandler.
			if (!activity.app.getSessionId().equals("")) {
				client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
			}
			RequestParams params = new RequestParams();
			// Without text, the request goes out with no phone parameter.
			if (activity.phoneInput.getText() != null) {
				params.put("phone", activity.phoneInput.getText().toString().trim());
			}

			try {
				String url = activity.app.getBaseUrl() + "user_checkPhoneA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CheckPhoneResponseHandler(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
