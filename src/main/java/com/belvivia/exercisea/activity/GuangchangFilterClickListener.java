/*
 * Runs a search when a history entry is tapped. It copies the entry's text into the activity's
 * inputText and searchText, then posts to sy_guangchangA.do. The request carries the login phone,
 * MD5 password, session cookie, and the activity's current order and filter fields. The reply goes
 * to a GuangchangLoadHandler on the same activity.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class GuangchangFilterClickListener implements View.OnClickListener{
	final GuangchangFilterAdapter adapter;
	private final TextView label;
	
	GuangchangFilterClickListener(GuangchangFilterAdapter paramGuangchangFilterAdapter, TextView paramTextView){
		adapter = paramGuangchangFilterAdapter;
		label = paramTextView;
	}

	@Override
	public void onClick(View v) {
		// inputText must be set before the params are built, because the inputstr parameter reads
		// it back.
		adapter.activity.inputText=label.getText().toString();
		adapter.activity.searchText=adapter.activity.inputText;
		AsyncHttpClient client2 = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + adapter.activity.app.getSessionId();
		client2.addHeader("Cookie", cookie);
		RequestParams params2 = new RequestParams();
		params2.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params2.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		// The current sort and filter selections go with every tapped search, so the word is
		// searched within whatever filters are active.
		params2.put("orderType", adapter.activity.orderType);
		params2.put("filterblockprotype", adapter.activity.filterProType);
		params2.put("filterblockpronum", adapter.activity.filterProNum);
		params2.put("filterblockbiji", adapter.activity.filterBiji);
		params2.put("inputstr", adapter.activity.inputText);
		String uri2 = null;
		try {
			uri2 = new StringBuilder().append(adapter.activity.app.getBaseUrl()).append("sy_guangchangA.do").toString();
			System.out.println("url:" + uri2);
			client2.post(uri2, params2, new GuangchangLoadHandler(adapter.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
