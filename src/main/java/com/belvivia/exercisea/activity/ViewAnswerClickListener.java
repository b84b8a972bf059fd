/*
 * Posts to user_getShoucangInfoA.do with the login fields and the user-paper and single-problem
 * ids that ShoucangItemClickListener last stored on the activity, and hands the reply to
 * ShoucangInfoHandler.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class ViewAnswerClickListener implements View.OnClickListener {
	final ShoucangItemClickListener parent;
	ViewAnswerClickListener(ShoucangItemClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(final View v) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+parent.activity.app.getSessionId());
		RequestParams rp = new RequestParams();
		rp.put("phonelogin",
				parent.activity.app.getUserInfo().getPhone());
		rp.put("pwdlogin",
				ExerciseUtils.md5(parent.activity.app.getUserInfo().getPassword()));
		// These ids are read when the button is clicked, so they belong to the most recently
		// tapped row.
		rp.put("iduserpaper", parent.activity.userPaperId);
		rp.put("idsinglepro", parent.activity.singleProId);
		String url = parent.activity.app.getBaseUrl() + "user_getShoucangInfoA.do";
		System.out.println("url:" + url);

		client.post(url, rp, new ShoucangInfoHandler(parent.activity));
	}

}
