/*
 * Starts a keyword search from the search box of FenleiTianjiaActivity. It drops the old results,
 * stores the box text as searchKeyword, and posts user_sousuoA.do with the session cookie, the
 * user's phone, the MD5 password, the category id, the search type and the keyword.
 * SearchResponseHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class SearchButtonClickListener implements View.OnClickListener {
	final FenleiTianjiaActivity activity;

	SearchButtonClickListener(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchResults = null;
		// An empty box still yields a non-null keyword (""), so the reply goes to showResults
		// rather than to the default panels.
		activity.searchKeyword = activity.searchInput.getText().toString();
		System.out.println("sousuoInput:" + activity.searchKeyword);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo()
				.getPassword()));
		params.put("idfenlei",
				activity.fenleiId);
		params.put("sousuotype", activity.searchType);
		params.put("sousuoInput", activity.searchKeyword);
		try {
			String url = activity.app.getBaseUrl()
					+ "user_sousuoA.do";
			System.out.println("url:" + url);
			client.post(
					url,
					params,
					new SearchResponseHandler(activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
