/*
 * Runs a search when a cell of SousuoGridAdapter's grid is tapped. The cell's text becomes the
 * pending keyword and is copied into the search box. It is then posted with the login fields and
 * search type, and SearchResponseHandler2 renders the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;

class SearchClickListener2 implements OnClickListener {
	final SousuoGridAdapter owner;
	private final TextView inputView;

	SearchClickListener2(SousuoGridAdapter owner, TextView inputView) {
		this.owner = owner;
		this.inputView = inputView;
	}

	public void onClick(View v) {
		// Clearing resultItems and setting pendingKeyword before the request matters.
		// SearchResponseHandler2 uses a non-null pendingKeyword to choose showResults over the
		// default panels.
		owner.activity.resultItems = null;
		owner.activity.pendingKeyword = this.inputView.getText().toString();
		System.out.println("sousuoInput:" + owner.activity.pendingKeyword);
		owner.activity.searchInput.setText(owner.activity.pendingKeyword);
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.addHeader("Cookie",
				"JSESSIONID="
						+ owner.activity.app.getSessionId());
		com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
		rp.put("phonelogin", owner.activity.app.getUserInfo()
				.getPhone());
		rp.put("pwdlogin", ExerciseUtils.md5(owner.activity.app.getUserInfo()
				.getPassword()));
		rp.put("sousuotype", owner.activity.searchType);
		rp.put("sousuoInput", owner.activity.pendingKeyword);
		try {
			String urlString = new StringBuilder(String.valueOf(owner.activity.app.getBaseUrl())).append("sy_sousuosyA.do").toString();
			System.out.println("url:" + urlString);
			client.post(urlString, rp, new SearchResponseHandler2(owner.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
