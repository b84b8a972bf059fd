/*
 * Sends a request to cancel one jiucuo row when its delete button is clicked. The adapter builds
 * one instance per row, passing the row position and the row's hidden id text views. On click, the
 * listener copies the ids for the activity's selectedType into the activity's shared fields. It
 * then posts them with the login credentials and session cookie. CancelJiucuoResponseHandler
 * receives the reply and uses the stored position to drop the row.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CancelJiucuoClickListener implements View.OnClickListener {
	final JiucuoListAdapter adapter;
	private final int position;
	    private final TextView userPaperText;
	    private final TextView singleProText;
	    private final TextView singleCollectText;
	    private final TextView multiProText;
	    private final TextView multiCollectText;
	    private final TextView essayProText;
	    private final TextView essayCollectText;

	    CancelJiucuoClickListener(JiucuoListAdapter adapter, int position, TextView userPaperText,
	                              TextView singleProText, TextView singleCollectText,
	                              TextView multiProText, TextView multiCollectText,
	                              TextView essayProText, TextView essayCollectText) {
	        this.adapter = adapter;
	        this.position  = position;
	        this.userPaperText = userPaperText;
	        this.singleProText = singleProText;
	        this.singleCollectText = singleCollectText;
	        this.multiProText = multiProText;
	        this.multiCollectText = multiCollectText;
	        this.essayProText = essayProText;
	        this.essayCollectText = essayCollectText;
	    }

	@Override
	public void onClick(View v) {
		// The row index is kept on the activity because the response handler later removes
		// items.get(counter). The value in place when the reply arrives is the one used, so a
		// later click replaces it.
		adapter.activity.counter = position;
		AsyncHttpClient client = new AsyncHttpClient();
		// Sends the session id held by the application, so the server sees the same session as
		// earlier requests.
		client.addHeader("Cookie",
				"JSESSIONID=" + adapter.activity.application.getSessionId());
		RequestParams params = new RequestParams();
		params.put(
				"phonelogin",
				adapter.activity.application
						.getUserInfo().getPhone());
		// The password goes out as the md5 digest produced by ExerciseUtils.
		params.put(
				"pwdlogin",
				ExerciseUtils.md5(adapter.activity.application
						.getUserInfo().getPassword()));
		params.put(
				"iduserpaper", userPaperText.getText().toString());
		// The user paper id is sent and also stored on the activity, where other listeners such as
		// EditJiucuoClickListener read it.
		adapter.activity.userPaperId = userPaperText.getText().toString();
		// The three checks compare against distinct strings, so at most one branch runs. It sends
		// the id of that kind and nulls the other kinds' fields, so readers such as
		// JiucuoInfoResponseHandler find one non-null id. If selectedType matches none, no problem
		// id is sent and those fields keep their old values.
		if (adapter.activity.selectedType.equals("single")) {
			params.put("idsinglepro", singleProText.getText().toString());
			adapter.activity.singleProId = singleProText.getText().toString();
			adapter.activity.extraPath = singleCollectText.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
		}
		if (adapter.activity.selectedType.equals("multi")) {
			params.put("idmultipro", multiProText.getText().toString());
			adapter.activity.multiProId = multiProText.getText().toString();
			adapter.activity.extraName = multiCollectText.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
		}
		if (adapter.activity.selectedType.equals("essay")) {
			params.put("idessaypro", essayProText.getText().toString());
			adapter.activity.essayProId = essayProText.getText().toString();
			adapter.activity.extraInfo = essayCollectText.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
		}
		// The endpoint name is appended directly to the base url with no separator added.
		String url = adapter.activity.application.getBaseUrl()
				+ "user_cancelJiucuoA.do";
		System.out.println("url:" + url);
		// The post is asynchronous, so onClick returns at once. The handler is given the activity
		// rather than the adapter.
		client.post(url, params,
				new CancelJiucuoResponseHandler(adapter.activity));
		
		
	}

}
