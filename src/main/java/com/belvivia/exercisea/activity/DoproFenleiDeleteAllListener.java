/*
 * Dialog button listener that asks the server to delete all answers in the activity's category. It
 * posts the session cookie, the login parameters and, when set, the category id to
 * user_delAllfenleiAnsA.do. FenleiRedoAllResponseHandler receives the reply for the same activity.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DoproFenleiDeleteAllListener implements DialogInterface.OnClickListener {
	final DoproFenleiEssayActivity activity;

	DoproFenleiDeleteAllListener(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
		// When fenleiId is null, the request omits idfenlei entirely rather than sending an empty
		// value.
		if (activity.fenleiId != null) {
			params.put("idfenlei", activity.fenleiId);
		}
		
		try {
			// The request URL is stored in activity.currentImageUrl, replacing whatever that field
			// held before.
			activity.currentImageUrl = activity.app.getBaseUrl() + "user_delAllfenleiAnsA.do";
			System.out.println("url:" + activity.currentImageUrl);
			client.post(activity.currentImageUrl, params, new FenleiRedoAllResponseHandler(activity));
		} catch (Exception e) {
			// A failure to start the request is printed only; the dialog still closes with no
			// message.
			e.printStackTrace();
		}
		

	}
}
