/*
 * Posts the stored user paper id and single problem id to the jiucuo info endpoint, with the login
 * credentials and session cookie. JiucuoInfoResponseHandler then fills the activity's cached item
 * lists from the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class EditJiucuoClickListener implements View.OnClickListener {
	final JiucuoItemClickListener parent;

	EditJiucuoClickListener(JiucuoItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID=" + parent.activity.application.getSessionId());
		RequestParams params = new RequestParams();
		params.put(
				"phonelogin",
				parent.activity.application
						.getUserInfo().getPhone());
		params.put(
				"pwdlogin",
				ExerciseUtils.md5(parent.activity.application
						.getUserInfo().getPassword()));
		// Both ids come from the activity's shared fields, last set by JiucuoItemClickListener
		// when a row was tapped. They are not read from the view here.
		params.put(
				"iduserpaper", parent.activity.userPaperId);
		params.put(
				"idsinglepro", parent.activity.singleProId);
		String url = parent.activity.application.getBaseUrl()
				+ "user_getJiucuoInfoA.do";
		System.out.println("url:" + url);
		client.post(url, params,
				new JiucuoInfoResponseHandler(parent.activity));

	}

}
