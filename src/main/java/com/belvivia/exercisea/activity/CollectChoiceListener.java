/*
 * Toggles the favourite state of a single- or multiple-choice row. The click builds a request from
 * the session cookie, the login phone number, the md5 of the stored password and the activity's
 * beitiTitle as iduserpaper, plus the question id for the row type. It posts to a separate
 * endpoint for each type. CollectResponseHandler then flips the collect button's label once the
 * server answers.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CollectChoiceListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	private final int position;

	private final TextView singleAnswerView;
	private final TextView multiAnswerView;
	private final TextView collectButton;

	CollectChoiceListener(BeitiContentAdapter adapter, int position,
			TextView singleAnswerView, TextView multiAnswerView,
			TextView collectButton) {

		this.adapter = adapter;
		this.position = position;
		this.singleAnswerView = singleAnswerView;
		this.multiAnswerView = multiAnswerView;
		this.collectButton = collectButton;
	}

	@Override
	public void onClick(View v) {

		String idsinglepro = null;
		String idmultipro = null;
		String beitiType = null;

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app
				.getUserInfo().getPassword()));
		// beitiTitle is the iduserpaper value that LoadContentResponseHandler read from the loaded
		// page, so collecting only makes sense after that load has finished.
		params.put("iduserpaper", adapter.activity.beitiTitle);

		beitiType = adapter.activity.items.get(position).getType();

		// "si" rows send the single-choice view's text as idsinglepro and "mi" rows send the
		// multi-choice view's text as idmultipro; other types add no question id.
		if (adapter.activity.items.get(position).getType().equals("si")) {

			idsinglepro = singleAnswerView.getText().toString().trim();
			params.put("idsinglepro", idsinglepro);

		} else if (adapter.activity.items.get(position).getType().equals("mi")) {

			idmultipro = multiAnswerView.getText().toString().trim();
			params.put("idmultipro", idmultipro);

		}

		try {

			String url = null;

			// The endpoint follows the same type check: single choices go to
			// user_updateSingleCollectA.do and multiple choices to user_updateMultiCollectA.do.
			// For any other type url stays null.
			if (adapter.activity.items.get(position).getType().equals("si")) {

				url = adapter.activity.app.getBaseUrl()
						+ "user_updateSingleCollectA.do";

			} else if (adapter.activity.items.get(position).getType().equals("mi")) {

				url = adapter.activity.app.getBaseUrl()
						+ "user_updateMultiCollectA.do";
			}

			System.out.println("url:" + url + "  idmultipro:" + idmultipro
					+ "  iduserpaper:" + adapter.activity.beitiTitle
					+ " idsinglepro:" + idsinglepro + " beitiType:" + beitiType);

			// The button label is not changed here; CollectResponseHandler flips it only after a
			// successful, non-login-failure reply.
			client.post(url, params, new CollectResponseHandler(adapter.activity,
					collectButton));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
