/*
 * Asks the server to move one category to the top, sending its row's id with the session cookie,
 * the phone number and an MD5 of the password; ShoucangRefreshHandler handles the reply, as it
 * does for deletion.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class ToTopFenleiClickListener implements View.OnClickListener {
	final FenleiAdapter adapter;
	private final TextView idView;
	ToTopFenleiClickListener(FenleiAdapter adapter, final TextView idfenleiText){
		this.adapter = adapter;
		idView = idfenleiText;
	}

	@Override
	public void onClick(View v) {
		// A new client is created on every click, so two quick clicks send two requests.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+adapter.activity.app.getSessionId());
		RequestParams rp = new RequestParams();
		rp.put("phonelogin",
				adapter.activity.app.getUserInfo().getPhone());
		rp.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		rp.put("idfenlei", idView.getText());
		try {
			String url = adapter.activity.app.getBaseUrl()
					+ "user_toTopFenleiA.do";
			System.out.println("url:" + url);
			client.post(url, rp, new ShoucangRefreshHandler(adapter.activity));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
