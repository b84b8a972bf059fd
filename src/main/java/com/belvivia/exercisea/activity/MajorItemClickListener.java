/*
 * When a major row is tapped, posts the change to the server at sy_editmajorA.do under the
 * application's base URL. The request carries the session cookie, the stored phone, the password
 * run through ExerciseUtils.md5 and the major id read from the row. MajorSubmitHandler handles the
 * reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class MajorItemClickListener implements AdapterView.OnItemClickListener {
	final MajorDialogFragment fragment;

	MajorItemClickListener(MajorDialogFragment majorDialogFragment) {
		this.fragment = majorDialogFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		TextView majorIdTextView = (TextView) view
				.findViewById(R.id.majorlistview_idmajor);
		TextView majorNameTextView = (TextView) view
				.findViewById(R.id.majorlistview_majorName);
		String majorNameString = majorNameTextView.getText().toString();
		// *************发起异步修改专业的请求************
		AsyncHttpClient client = new AsyncHttpClient();
		// Sends the session id held in MyApplication as the JSESSIONID cookie.
		client.addHeader("Cookie",
				"JSESSIONID=" + fragment.app.getSessionId());
		RequestParams prams = new RequestParams();
		prams.put("phonelogin", fragment.app.getUserInfo().getPhone());
		// The password goes through ExerciseUtils.md5 before it is sent, while the phone is sent
		// as stored.
		prams.put("pwdlogin", ExerciseUtils.md5(fragment.app.getUserInfo()
				.getPassword()));
		// Read from the row's id text view, which MajorListAdapter filled with the major id.
		prams.put("major", majorIdTextView.getText().toString());
		try {
			// The path is appended with no separator added, so the base URL needs its own trailing
			// slash. For example, a base ending in "/app/" gives ".../app/sy_editmajorA.do".
			String url = new StringBuilder(String.valueOf(fragment.app.getBaseUrl()))
					.append("sy_editmajorA.do").toString();
			System.out.println("url:"+url);
			client.post(url, prams, new MajorSubmitHandler(fragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
