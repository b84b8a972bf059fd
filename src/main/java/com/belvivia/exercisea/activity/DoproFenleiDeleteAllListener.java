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
		client.a("Cookie", "JSESSIONID=" + activity.application.getSessionId());
		RequestParams params = new RequestParams();
		params.a("phonelogin", activity.application.getCurrentUser().getPhone());
		params.a("pwdlogin", ExerciseUtils.md5(activity.application.getCurrentUser().getPassword()));
		if (activity.fenleiId != null) {
			params.a("idfenlei", activity.fenleiId);
		}
		
		try {
			activity.currentImageUrl = activity.application.getActionUrl() + "user_delAllfenleiAnsA.do";
			System.out.println("url:" + activity.currentImageUrl);
			client.a(activity.currentImageUrl, params, new FenleiRedoAllResponseHandler(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
}
