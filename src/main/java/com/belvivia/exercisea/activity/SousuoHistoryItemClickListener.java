/*
 * Searches for the text of a tapped cell. It drops the previous results, writes the text into both
 * pendingKeyword and the search box, and posts the search with the user's credentials and the
 * activity's searchType. The reply is handed to a SearchResponseHandler2.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class SousuoHistoryItemClickListener implements OnClickListener {
	final SousuoHistoryAdapter adapter;
	private final TextView itemText;

	SousuoHistoryItemClickListener(SousuoHistoryAdapter adapter, TextView itemText) {
		super();
		this.adapter = adapter;
		this.itemText = itemText;
	}

	@Override
	public void onClick(View v) {
		// Results are nulled before the request goes out, so until a reply is processed the
		// activity holds no results.
		adapter.activity.resultItems = null;
		adapter.activity.pendingKeyword = itemText.getText().toString();
		System.out.println("sousuoInput:" + adapter.activity.pendingKeyword);
		// Setting the box's text fires its text watchers as if the user had typed.
		adapter.activity.searchInput.setText(adapter.activity.pendingKeyword);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		params.put("sousuotype", adapter.activity.searchType);
		params.put("sousuoInput", adapter.activity.pendingKeyword);
		// The try covers only building the URL and starting the post. Handling of the response
		// runs later, so its errors never reach this catch.
		try {
			String url=adapter.activity.app.getBaseUrl()
					+ "sy_sousuosyA.do";
			System.out.println("url:"+url);
			client.post(url, params,
					new SearchResponseHandler2(adapter.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
