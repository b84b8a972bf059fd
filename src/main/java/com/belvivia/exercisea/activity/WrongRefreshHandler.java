/*
 * Handles a refresh request for DoproZtlxEssayWrongActivity. On a 200 reply without the
 * login-failure text, it prints the body and stores any session id other than "0"; it changes no
 * other state. Non-200 replies and transport failures show a network toast, while decode errors
 * are only printed.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class WrongRefreshHandler extends AsyncHttpResponseHandler {
	final DoproZtlxEssayWrongActivity activity;
	public WrongRefreshHandler(DoproZtlxEssayWrongActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int responseCode, Header[] headers,
			byte[] responseBody) {
		if (responseCode == 200) {
			try {
				String response = new String(responseBody, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(response);
					String sessionId = ExerciseUtils.parseSessionId(response);
					// A "0" session id leaves the stored one unchanged.
					if (!sessionId.equals("0")) {
						activity.app.setSessionId(sessionId);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}

	}

	@Override
	public void onFailure(int responseCode, Header[] headers,
			byte[] responseBody, Throwable data) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
