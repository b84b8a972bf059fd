/*
 * Runs a search for the clicked dajia string. It drops the old results, stores the string as the
 * activity's keyword, copies it into the search box, and posts user_sousuoA.do with the
 * credentials, category id, search type and keyword. SearchResponseHandler then passes the reply
 * to showResults, because the keyword is non-null.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class SearchResultItemClickListener implements View.OnClickListener {

	private final TextView textView;
	final SearchResultGridAdapter adapter;

	SearchResultItemClickListener(SearchResultGridAdapter adapter,
			TextView textView) {
		this.adapter = adapter;
		this.textView = textView;

	}

	@Override
	public void onClick(View v) {
		adapter.activity.searchResults = null;
		// A non-null keyword sends the reply to showResults; writing it into searchInput makes the
		// box show the chosen string.
		adapter.activity.searchKeyword = textView.getText().toString();
		System.out.println("sousuoInput:" + adapter.activity.searchKeyword);
		adapter.activity.searchInput.setText(adapter.activity.searchKeyword);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo()
				.getPhone());
		params.put(
				"pwdlogin",
				ExerciseUtils.md5(adapter.activity.app.getUserInfo()
						.getPassword()));
		// The category id and search type come from the activity's current state, so the search
		// stays within the same category and type.
		params.put("idfenlei",
				adapter.activity.fenleiId);
		params.put("sousuotype", adapter.activity.searchType);
		params.put("sousuoInput", adapter.activity.searchKeyword);
		try {
			String url = adapter.activity.app.getBaseUrl()
					+ "user_sousuoA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new SearchResponseHandler(adapter.activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
