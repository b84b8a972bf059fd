/*
 * Sends a move-to-top request for one single-choice row as a POST to user_toTopA.do under the
 * app's base URL. It sends the session cookie, the login phone, the MD5 of the stored password,
 * the activity's fenleiId and the row's single category id under idsingleprofenlei. The reply is
 * handled by FenleiGuanliResponseHandler bound to the activity.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class SingleToTopListener implements View.OnClickListener{
	final SingleAdapter adapter;
	private final TextView proTypeView;

	SingleToTopListener(SingleAdapter singleAdapter, TextView textView) {
		this.adapter = singleAdapter;
		this.proTypeView = textView;
	}

	public void onClick(View v) {
		// Each click builds its own client and reads the session id current at that moment.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		params.put("idfenlei", adapter.activity.fenleiId);
		// This key name is what sets the single request apart from the multi and essay requests to
		// the same URL.
		params.put("idsingleprofenlei", proTypeView.getText());
		String url;
		// The try guards only URL building and the post call; an exception there is printed and
		// the click ends.
		try {
			url = adapter.activity.app.getBaseUrl() + "user_toTopA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FenleiGuanliResponseHandler(adapter.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
