/*
 * Handles the reply to a redo-all request for DoproZtkcEssayActivity. A 200 body without the
 * login-failure marker stores any new session id, shows a success toast and calls requestPaper to
 * load the paper again. Other statuses and transport failures show the network toast.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class RedoAllResponseHandler extends AsyncHttpResponseHandler {
	final DoproZtkcEssayActivity activity;

	public RedoAllResponseHandler(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

		if (statusCode == 200) {
			try {
				String response = new String(responseBytes, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);

				} else {
					System.out.println(response);

					String sessionid = ExerciseUtils.parseSessionId(response);
					if (!sessionid.equals("0")) {
						activity.app.setSessionId(sessionid);
					}

					ExerciseUtils.showToast("全部重做成功!", activity.activity);
					// The reload starts only after the session id is stored and the toast shown.
					// On login failure or a decode error, nothing reloads.
					activity.requestPaper();

				}

			} catch (Exception e) {
				// Errors are only logged, so the screen keeps its old state with no message.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
