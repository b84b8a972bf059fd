/*
 * Confirm listener for a DoproDagangEssayActivity dialog. It posts the user's phone and MD5-hashed
 * password, plus iddagang when set, to user_delAlldagangAnsA.do with the session cookie.
 * DoproDagangRedoHandler receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DoproDagangDeleteClickListener implements
		DialogInterface.OnClickListener {
	final DoproDagangEssayActivity activity;

	DoproDagangDeleteClickListener(DoproDagangEssayActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(activity.app.getUserInfo()
						.getPassword()));
		// Without a dagangId the request carries only the credentials.
		if (activity.dagangId != null) {
			params.put("iddagang", activity.dagangId);
		}

		try {
			// The URL is stored on the activity rather than in a local variable, so it remains
			// there after the call.
			activity.url = activity.app.getBaseUrl()
					+ "user_delAlldagangAnsA.do";
			System.out.println("url:" + activity.url);
			client.post(activity.url, params, new DoproDagangRedoHandler(
					activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
