/*
 * Sends a publish-or-unpublish request for one category, identified by the id shown in its row,
 * with the session cookie, the phone number and an MD5 of the password; ShoucangPublishHandler
 * receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class ReleaseFenleiClickListener implements View.OnClickListener {
	final FenleiAdapter adapter;
	private final TextView releaseBtn;
	private final TextView idView;
	ReleaseFenleiClickListener (FenleiAdapter adapter, final TextView releaseBtn, final TextView idfenleiText){
		this.adapter = adapter;
		this.releaseBtn = releaseBtn;
		this.idView = idfenleiText;
	}

	@Override
	public void onClick(final View v) {
		// The clicked row's button is stored on the activity before the request goes out. Because
		// this field is shared, a click on another row replaces it.
		adapter.activity.singleTabView = releaseBtn;

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="+adapter.activity.app.getSessionId());
		RequestParams rp = new RequestParams();
		rp.put("phonelogin",
				adapter.activity.app.getUserInfo().getPhone());
		rp.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		// The id is read at click time, not when the row was bound.
		rp.put("idfenlei", idView.getText());
		try {
			String url = adapter.activity.app.getBaseUrl()
					+ "user_releaseFenleiA.do";
			System.out.println("url:" + url);
			client.post(url, rp, new ShoucangPublishHandler(adapter.activity));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
