/*
 * Toggles the review flag of a single- or multiple-choice row in the list that
 * LoadContentResponseHandler builds. On click it builds a request from the session cookie, the
 * login phone number, ExerciseUtils.md5 of the stored password and the activity's beitiTitle as
 * iduserpaper. It then adds the question id for the row type and posts everything to
 * user_updateHuibeiflagA.do. MarkReviewResponseHandler handles the reply, so the label change and
 * any row removal happen there.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class ChoiceHuibeiFlagListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	/**
	 * Index into adapter.activity.items captured when the row was bound; onClick reads items at
	 * this index, so it must still point at the same row when clicked.
	 */
	private final int position;

	private final TextView singleAnswerView;
	private final TextView multiAnswerView;
	private final TextView huibeiFlagView;
	private final TextView markButton;

	ChoiceHuibeiFlagListener(BeitiContentAdapter adapter, int position,
			TextView singleAnswerView, TextView multiAnswerView,
			TextView huibeiFlagView, TextView markButton) {

		this.adapter = adapter;
		this.position = position;
		this.singleAnswerView = singleAnswerView;
		this.multiAnswerView = multiAnswerView;
		this.huibeiFlagView = huibeiFlagView;
		this.markButton = markButton;
	}

	@Override
	public void onClick(View v) {

		String idsinglepro = null;
		String idmultipro = null;
		String beitiType = null;
		Integer huibeiFlag;

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app
				.getUserInfo().getPassword()));

		params.put("iduserpaper", adapter.activity.beitiTitle);

		// The row type picks the id sent: "si" sends the single-choice view's text as idsinglepro,
		// "mi" sends the multi-choice view's text as idmultipro, and any other type sends neither
		// id.
		beitiType = adapter.activity.items.get(position).getType();

		if (adapter.activity.items.get(position).getType().equals("si")) {

			idsinglepro = singleAnswerView.getText().toString().trim();
			params.put("idsinglepro", idsinglepro);

		} else if (adapter.activity.items.get(position).getType().equals("mi")) {

			idmultipro = multiAnswerView.getText().toString().trim();
			params.put("idmultipro", idmultipro);

		}

		// This parse runs outside the try, so non-numeric or empty text in huibeiFlagView throws
		// NumberFormatException out of onClick before any request is posted. The parsed number
		// becomes the position argument of MarkReviewResponseHandler.
		huibeiFlag = Integer.parseInt(huibeiFlagView.getText().toString()
				.trim());

		try {

			String url = adapter.activity.app.getBaseUrl()
					+ "user_updateHuibeiflagA.do";
			System.out.println("url:" + url + "  idsinglepro:" + idsinglepro
					+ "  idmultipro:" + idmultipro + "  beitiType:" + beitiType);

			// The post is asynchronous, so onClick returns at once and markButton keeps its old
			// text until the reply arrives.
			client.post(url, params, new MarkReviewResponseHandler(
					adapter.activity, markButton, huibeiFlag));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
