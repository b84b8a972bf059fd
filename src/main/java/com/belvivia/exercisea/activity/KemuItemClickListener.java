/*
 * When a row of the kemu dialog is tapped, posts the row's kemu id to sy_editkemuA.do under the
 * app's base URL. The post carries the user's phone and MD5-hashed password, plus the stored
 * session id as the JSESSIONID cookie. KemuSubmitHandler receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class KemuItemClickListener implements AdapterView.OnItemClickListener {
	final KemuDialogFragment fragment;

	KemuItemClickListener(KemuDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The kemu id is read from the tapped row's kemulistview_idkemu TextView, not from
		// position or id.
		TextView idKemuView = (TextView) view.findViewById(R.id.kemulistview_idkemu);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + fragment.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", fragment.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(fragment.app.getUserInfo().getPassword()));
		params.put("kemu", idKemuView.getText().toString());

		try {
			String url = fragment.app.getBaseUrl() + "sy_editkemuA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new KemuSubmitHandler(fragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
