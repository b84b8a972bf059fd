/*
 * Handles a row's addFenleiBtn button. It copies the row's ids into the activity and posts
 * user_getShoucangInfoA.do, and the reply goes to a ShoucangInfoHandler. Unlike the cancel
 * listener, it does not record the row index. It does hand the row's title TextView to
 * activity.titleView. The request is always sent whatever selectedType holds; only the
 * kind-specific id parameter depends on it.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class CollectClickListener implements OnClickListener {
	final ShoucangAdapter adapter;
	private final TextView userpapertext;
	private final TextView singleprotext;
	private final TextView singlecollecttext;
	private final TextView multiprotext;
	private final TextView multicollecttext;
	private final TextView essayprotext;
	private final TextView essaycollecttext;
	/**
	 * The row's name-and-info TextView, passed to the activity by reference instead of being read.
	 */
	private final TextView protext;

	CollectClickListener(ShoucangAdapter adapter, TextView userpapertext,
			TextView singleprotext, TextView singlecollecttext,
			TextView multiprotext, TextView multicollecttext,
			TextView essayprotext, TextView essaycollecttext, TextView protext) {
		super();
		this.adapter = adapter;
		this.userpapertext = userpapertext;
		this.singleprotext = singleprotext;
		this.singlecollecttext = singlecollecttext;
		this.multiprotext = multiprotext;
		this.multicollecttext = multicollecttext;
		this.essayprotext = essayprotext;
		this.essaycollecttext = essaycollecttext;
		this.protext = protext;
	}

	@Override
	public void onClick(View v) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		params.put("iduserpaper", userpapertext.getText().toString());
		adapter.activity.userPaperId = userpapertext.getText().toString();
		// One branch at most runs. For a selectedType outside the three, no kind id is sent, and
		// the activity's id fields keep whatever earlier clicks stored, which the log line below
		// then prints.
		if (adapter.activity.selectedType.equals("single")) {
			params.put("idsinglepro",
					singleprotext.getText().toString());
			adapter.activity.singleProId = singleprotext.getText().toString();
			adapter.activity.singleCollectId = singlecollecttext.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.multiCollectId = null;
			adapter.activity.essayProId = null;
			adapter.activity.essayCollectId = null;
		}
		if (adapter.activity.selectedType.equals("multi")) {
			params.put("idmultipro",
					multiprotext.getText().toString());
			adapter.activity.multiProId = multiprotext.getText().toString();
			adapter.activity.multiCollectId = multicollecttext.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.singleCollectId = null;
			adapter.activity.essayProId = null;
			adapter.activity.essayCollectId = null;
		}
		if (adapter.activity.selectedType.equals("essay")) {
			params.put("idessaypro",
					essayprotext.getText().toString());
			adapter.activity.essayProId = essayprotext.getText().toString();
			adapter.activity.essayCollectId = essaycollecttext.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.singleCollectId = null;
			adapter.activity.multiProId = null;
			adapter.activity.multiCollectId = null;
		}

		// The view belongs to a row the adapter recycles. If the list scrolls before the reply
		// arrives, the view may by then show another item.
		adapter.activity.titleView = protext;
		// Logged after the branches, so the nulls show which kinds were cleared for this click.
		System.out.println("iduserpaper:" + adapter.activity.userPaperId
				+ "  idsinglepro:" + adapter.activity.singleProId
				+ "  idsinglecollect:" + adapter.activity.singleCollectId
				+ "  idmultipro:" + adapter.activity.multiProId
				+ "  idmulticollect:" + adapter.activity.multiCollectId
				+ "  idessaypro:" + adapter.activity.essayProId
				+ "  idessaycollect:" + adapter.activity.essayCollectId);

		// Posted outside the type checks, so a tap always sends this request.
		String url = adapter.activity.app.getBaseUrl()
				+ "user_getShoucangInfoA.do";
		System.out.println("url:" + url);
		client.post(url, params, new ShoucangInfoHandler(
				adapter.activity));
	}

}
