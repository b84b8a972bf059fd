/*
 * Handles the reply to a redo-all request for the paper in FinishZtkcEssayActivity. On a 200 reply
 * without the login-failure text, it stores any new session id, shows a success toast and calls
 * requestData() to reload. Other statuses and failed requests show the network toast.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;
import org.apache.http.Header;

/**
 * 重做试卷
 * */
public class RedoAllHandler extends AsyncHttpResponseHandler {
	final FinishZtkcEssayActivity activity;

	public RedoAllHandler(FinishZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		if (statusCode == 200) {
			try {
				String responseString = new String(responseBody, "utf-8")
						.trim();

				if (responseString.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",
							activity.activity);
				} else {
					System.out.println(responseString);

					String sessionStr = ExerciseUtils
							.parseSessionId(responseString);
					if (!sessionStr.equals("0"))
						activity.app.setSessionId(sessionStr);

					ExerciseUtils.showToast("全部重做成功!", activity.activity);

					// The session id is stored before the reload is requested, so the app already
					// holds the latest id when requestData() runs.
					activity.requestData();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
