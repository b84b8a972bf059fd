/*
 * Handles the reply to a redo-all request for the activity. A 200 reply without the login-failure
 * marker stores any new session id, shows a success toast and calls the activity's refreshView. A
 * non-200 status or a transport failure shows a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DoproDagangRedoHandler extends AsyncHttpResponseHandler {
	final DoproDagangEssayActivity activity;

	public DoproDagangRedoHandler(DoproDagangEssayActivity dopro_Dagang) {
		this.activity = dopro_Dagang;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				String responseStr = new String(response, "utf-8").trim();
				if (responseStr.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(responseStr);
					String sessionId=ExerciseUtils.parseSessionId(responseStr);
					// A parsed value of "0" leaves the stored session id unchanged.
					if(!sessionId.equals("0")){
						activity.app.setSessionId(sessionId);
					}
					ExerciseUtils.showToast("全部重做成功!", activity.activity);
					// The session id is stored before refreshView runs, so the activity holds the
					// newest id when it refreshes.
					activity.refreshView();
				}
			} catch (Exception e) {
				// Exceptions are only printed: no toast is shown and the view is not refreshed.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
