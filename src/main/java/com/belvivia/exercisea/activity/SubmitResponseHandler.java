/*
 * Handles the server reply for a request from a GuangchangPingjiaActivity. A 200 body is decoded
 * as UTF-8 and trimmed. Text with the login-failure marker gives a credentials toast; otherwise a
 * session id other than "0" is stored, the registered SyGuangchangActivity refreshes and the
 * activity finishes. Other codes and failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class SubmitResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final GuangchangPingjiaActivity activity;

	public SubmitResponseHandler(GuangchangPingjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String result = (new String(responseBody, "utf-8")).trim();
				if (result.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					String newSessionId = ExerciseUtils.parseSessionId(result);
					if (!newSessionId.equals("0")) {
						activity.app.setSessionId(newSessionId);
					}
					SyGuangchangActivity mainActivity =
							(SyGuangchangActivity) ActivityRegistry.getActivity(SyGuangchangActivity.class);
					mainActivity.refresh();
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
