/*
 * Confirm-button listener that posts the stored user's credentials and, when known, the user paper
 * id to user_delAllDoproA.do. The session id goes in as a JSESSIONID cookie, and
 * ZtlxReworkAllHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class DeleteAllClickListener implements DialogInterface.OnClickListener {
	final DoproZtlxEssayActivity activity;

	DeleteAllClickListener(DoproZtlxEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
		// When userPaperId is null, the iduserpaper parameter is left out entirely rather than
		// sent empty.
		if (activity.userPaperId != null) {
			params.put("iduserpaper", activity.userPaperId);
		}
		try {
			// The URL is stored on activity.requestUrl, so it remains on the activity after this
			// call.
			activity.requestUrl = activity.app.getBaseUrl() + "user_delAllDoproA.do";
			System.out.println("url:" + activity.requestUrl);
			client.post(activity.requestUrl, params, new ZtlxReworkAllHandler(
					activity));
		} catch (Exception e) {
			// Only exceptions thrown while building or posting the request land here; failures of
			// the request itself go to ZtlxReworkAllHandler.
			e.printStackTrace();
		}
	}

}
