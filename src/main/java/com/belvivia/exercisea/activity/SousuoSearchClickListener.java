/*
 * Runs a search from the search button using whatever is typed in the search box. It sends the
 * same request as SousuoHistoryItemClickListener, except that the keyword is read from the box
 * instead of written into it.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class SousuoSearchClickListener implements OnClickListener {
	final SySousuoActivity activity;

	SousuoSearchClickListener(SySousuoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Old results are dropped before sending, so if the request fails resultItems remains
		// null.
		activity.resultItems = null;
		// An empty box is not rejected; an empty keyword is sent as it is.
		activity.pendingKeyword = activity.searchInput.getText().toString();
		System.out.println("sousuoInput:" + activity.pendingKeyword);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
		params.put("sousuotype", activity.searchType);
		params.put("sousuoInput", activity.pendingKeyword);
		try {
			String url=activity.app.getBaseUrl()
					+ "sy_sousuosyA.do";
			System.out.println("url:"+url);
			client.post(url, params,
					new SearchResponseHandler2(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
