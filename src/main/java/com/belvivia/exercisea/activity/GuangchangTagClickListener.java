/*
 * Runs a search when a tag cell is tapped. The tag text becomes the activity's inputText and
 * searchText, and a post to sy_guangchangA.do follows. The request carries the login phone, MD5
 * password, session cookie, the tag as inputstr, and the activity's current order and filter
 * fields. The reply is handled by a GuangchangLoadHandler on the same activity.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class GuangchangTagClickListener implements View.OnClickListener{
	final GuangchangTagAdapter adapter;
	private final TextView label;
	
	GuangchangTagClickListener(GuangchangTagAdapter paramGuangchangTagAdapter, TextView paramTextView){
		adapter = paramGuangchangTagAdapter;
		label = paramTextView;
	}

	@Override
	public void onClick(View v) {
		// inputText is set before the params are built, because inputstr reads it back.
		adapter.activity.inputText=label.getText().toString();
		adapter.activity.searchText=adapter.activity.inputText;
		AsyncHttpClient client2 = new AsyncHttpClient();
		String cookie = "JSESSIONID=" + adapter.activity.app.getSessionId();
		client2.addHeader("Cookie", cookie);
		RequestParams params2 = new RequestParams();
		params2.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params2.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		params2.put("inputstr", adapter.activity.inputText);
		String uri2 = null;
		// The active sort order and filters are sent too, so a tag search respects the filters the
		// user already chose.
		params2.put("orderType", adapter.activity.orderType);
		params2.put("filterblockprotype", adapter.activity.filterProType);
		params2.put("filterblockpronum", adapter.activity.filterProNum);
		params2.put("filterblockbiji", adapter.activity.filterBiji);
		try {
			uri2 = new StringBuilder().append(adapter.activity.app.getBaseUrl()).append("sy_guangchangA.do").toString();
			System.out.println("url:" + uri2);
			client2.post(uri2, params2, new GuangchangLoadHandler(adapter.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
