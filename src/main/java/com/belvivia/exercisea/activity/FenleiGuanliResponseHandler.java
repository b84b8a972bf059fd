/*
 * Handles replies for requests made from FenleiGuanliActivity. On a 200 reply without the
 * login-failure marker, it stores a new session id if the server sent one and asks the activity to
 * reload. Rejected credentials show the wrong-credentials toast. Non-200 replies and transport
 * failures show the check-network toast.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class FenleiGuanliResponseHandler extends AsyncHttpResponseHandler {

	final FenleiGuanliActivity activity;

	public FenleiGuanliResponseHandler(final FenleiGuanliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String responseString = new String(responseBody, "utf-8")
						.trim();
				if (responseString.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", this.activity.activity);
				} else {
					System.out.println(responseString);
					// "0" means the server kept the current session
					String sessionId = ExerciseUtils
							.parseSessionId(responseString);
					if (sessionId.equals("0")) {
					} else {
						activity.app.setSessionId(sessionId);
					}

					// Runs only on the success path and after the session id is stored; an
					// exception earlier in the block skips the reload.
					activity.reload();
				}

			} catch (Exception e) {
				// Decoding or parsing errors are only printed; no toast is shown and no reload
				// runs.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", this.activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", this.activity.activity);
	}
}
