/*
 * Handles a tap on a list row's cancel button. It records the tapped row and that row's question
 * ids in the shared activity fields, then posts a cancel request for the one question kind named
 * by the activity's selectedType. The ids come from TextViews that ShoucangAdapter.getView filled
 * for the same row, and they are read at click time rather than at construction. The reply goes to
 * a ShoucangDeleteHandler, which is given the same activity whose fields were just set.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class CancelCollectClickListener4 implements OnClickListener {
	final ShoucangAdapter adapter;
	/**
	 * Row index captured in getView. Each click copies it into activity.currentIndex.
	 */
	private final int position;
	private final TextView userpapertext;
	private final TextView singleprotext;
	private final TextView singlecollecttext;
	private final TextView multiprotext;
	private final TextView multicollecttext;
	private final TextView essayprotext;
	private final TextView essaycollecttext;

	CancelCollectClickListener4(ShoucangAdapter adapter, int position,
			TextView userpapertext, TextView singleprotext,
			TextView singlecollecttext, TextView multiprotext,
			TextView multicollecttext, TextView essayprotext,
			TextView essaycollecttext) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.userpapertext = userpapertext;
		this.singleprotext = singleprotext;
		this.singlecollecttext = singlecollecttext;
		this.multiprotext = multiprotext;
		this.multicollecttext = multicollecttext;
		this.essayprotext = essayprotext;
		this.essaycollecttext = essaycollecttext;
	}

	@Override
	public void onClick(View v) {
		// Stored before the request is sent, so code that runs on the response can find which row
		// was acted on.
		adapter.activity.currentIndex = position;
		AsyncHttpClient client = new AsyncHttpClient();
		// Every request carries both the stored session id as a JSESSIONID cookie and the phone
		// number with the password passed through ExerciseUtils.md5.
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		params.put("iduserpaper", userpapertext.getText().toString());
		adapter.activity.userPaperId = userpapertext.getText().toString();
		// The three checks are separate ifs. Because selectedType holds one value, at most one
		// branch runs. For any other value, such as "fenlei", no request is sent and the per-kind
		// ids stay as earlier clicks left them. Each branch nulls the other two kinds' ids, so
		// afterwards the activity holds ids for a single kind.
		if (adapter.activity.selectedType.equals("single")) {
			params.put("idsinglepro", singleprotext.getText()
					.toString());
			adapter.activity.singleProId = singleprotext.getText().toString();
			adapter.activity.singleCollectId = singlecollecttext.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.multiCollectId = null;
			adapter.activity.essayProId = null;
			adapter.activity.essayCollectId = null;
			String url = adapter.activity.app.getBaseUrl()
					+ "user_cancelSingleCollectA.do";
			System.out.println("url:" + url);
			// The client is local and a new handler is built for each request, so nothing is
			// shared between two clicks except the activity fields.
			client.post(url, params, new ShoucangDeleteHandler(
					adapter.activity));
		}
		if (adapter.activity.selectedType.equals("multi")) {
			params.put("idmultipro", multiprotext.getText()
					.toString());
			adapter.activity.multiProId = multiprotext.getText().toString();
			adapter.activity.multiCollectId = multicollecttext.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.singleCollectId = null;
			adapter.activity.essayProId = null;
			adapter.activity.essayCollectId = null;
			String url = adapter.activity.app.getBaseUrl()
					+ "user_cancelMultiCollectA.do";
			System.out.println("url:" + url);
			client.post(url, params, new ShoucangDeleteHandler(
					adapter.activity));
		}
		if (adapter.activity.selectedType.equals("essay")) {
			params.put("idessaypro", essayprotext.getText()
					.toString());
			adapter.activity.essayProId = essayprotext.getText().toString();
			adapter.activity.essayCollectId = essaycollecttext.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.singleCollectId = null;
			adapter.activity.multiProId = null;
			adapter.activity.multiCollectId = null;
			String url = adapter.activity.app.getBaseUrl()
					+ "user_cancelEssayCollectA.do";
			System.out.println("url:" + url);
			client.post(url, params, new ShoucangDeleteHandler(
					adapter.activity));
		}
	}

}
