/*
 * Reply handler for requests whose success needs no screen change, such as the single-answer
 * update posted by SingleAnswerClickListener. It decodes and unescapes the body, treats the
 * login-failure marker as bad credentials, and otherwise only stores a new session id. Non-200
 * statuses and transport failures show the network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class RefreshResponseHandler extends AsyncHttpResponseHandler {
	final DoproZtkcEssayActivity activity;

	public RefreshResponseHandler(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

		if (statusCode == 200) {
			try {
				String response = new String(responseBytes, "utf-8").trim();
				response =ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(response));
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);

				} else {
					System.out.println(response);

					// A session id of "0" means the reply carried none, so the stored id is kept.
					String sessionid = ExerciseUtils.parseSessionId(response);
					if (!sessionid.equals("0")) {
						activity.app.setSessionId(sessionid);
					}

				}

			} catch (Exception e) {
				// Errors are only logged, and the user sees no message.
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
