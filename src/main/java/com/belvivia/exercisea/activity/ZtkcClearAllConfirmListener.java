/*
 * Confirm-button handler for redo-all: it posts the session cookie, the user's phone, the MD5 of
 * the password and, when known, iduserpaper to user_delAllDoproA.do, and the reply goes to
 * RedoAllResponseHandler. The built URL is also stored in the activity's url field.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

// 全部重做的确定按钮事件处理
class ZtkcClearAllConfirmListener implements DialogInterface.OnClickListener {

	private final DoproZtkcEssayActivity activity;
	
	ZtkcClearAllConfirmListener(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone()); // 用户名
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword())); // md5密码
		// When userPaperId is null, the parameter is left out of the request.
		if (activity.userPaperId != null) {
			params.put("iduserpaper", activity.userPaperId);
		}

		try {
			StringBuilder urlBuilder = new StringBuilder(String.valueOf(activity.app.getBaseUrl()));
			urlBuilder.append("user_delAllDoproA.do");
			// The URL is written to the shared activity field before the post, overwriting
			// whatever that field held.
			activity.url = urlBuilder.toString();
			System.out.println("url:" + activity.url);
			client.post(activity.url, params, new RedoAllResponseHandler(activity));
		} catch (Exception e) {
			// An exception is only printed, and the dialog shows no message.
			e.printStackTrace();
		}
	}
}
