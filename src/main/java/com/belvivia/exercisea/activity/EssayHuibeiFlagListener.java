/*
 * Toggles the review flag of an essay row. It sends the session cookie, login fields, iduserpaper
 * and the essay id read from essayAnswerView to user_updateHuibeiflagA.do, the same endpoint the
 * choice version uses. It also parses huibeiFlagView's text into a number.
 * MarkReviewResponseHandler receives that number and updates markButton from the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class EssayHuibeiFlagListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	private final int position;

	private final TextView essayAnswerView;
	private final TextView huibeiFlagView;
	private final TextView markButton;

	EssayHuibeiFlagListener(BeitiContentAdapter adapter, int position,
			TextView essayAnswerView, TextView huibeiFlagView,
			TextView markButton) {

		this.adapter = adapter;
		this.position = position;
		this.essayAnswerView = essayAnswerView;
		this.huibeiFlagView = huibeiFlagView;
		this.markButton = markButton;
	}

	@Override
	public void onClick(View v) {

		String idessaypro = null;
		String beitiType = null;
		Integer huibeiFlag;

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app
				.getUserInfo().getPassword()));

		params.put("iduserpaper", adapter.activity.beitiTitle);

		// beitiType is only logged; the essay id is always sent, unlike the choice listener, which
		// chooses by type.
		beitiType = adapter.activity.items.get(position).getType();

		idessaypro = essayAnswerView.getText().toString().trim();
		params.put("idessaypro", idessaypro);

		// Runs before the try, so non-numeric text throws out of onClick and no request is made.
		// The result is handed to MarkReviewResponseHandler as its position argument.
		huibeiFlag = Integer.parseInt(huibeiFlagView.getText().toString()
				.trim());

		try {

			String url = adapter.activity.app.getBaseUrl()
					+ "user_updateHuibeiflagA.do";
			System.out.println("url:" + url + "  idessaypro:" + idessaypro
					+ "  beitiType:" + beitiType);

			client.post(url, params, new MarkReviewResponseHandler(
					adapter.activity, markButton, huibeiFlag));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
