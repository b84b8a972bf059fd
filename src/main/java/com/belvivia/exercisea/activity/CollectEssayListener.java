/*
 * Toggles the favourite state of an essay row. It sends the same login fields, session cookie and
 * iduserpaper as the choice version, plus the essay row's id as idessaypro, to
 * user_updateEssayCollectA.do. The shared CollectResponseHandler flips the button label when the
 * reply comes back.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CollectEssayListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	private final int position;

	private final TextView essayAnswerView;
	private final TextView collectButton;

	CollectEssayListener(BeitiContentAdapter adapter, int position,
			TextView essayAnswerView, TextView collectButton) {

		this.adapter = adapter;
		this.position = position;
		this.essayAnswerView = essayAnswerView;
		this.collectButton = collectButton;
	}

	@Override
	public void onClick(View v) {

		String idessaypro = null;
		String beitiType = null;

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app
				.getUserInfo().getPassword()));
		params.put("iduserpaper", adapter.activity.beitiTitle);

		// beitiType is read only for the log line below; unlike the choice listeners, the essay id
		// is sent whatever the row type is.
		beitiType = adapter.activity.items.get(position).getType();

		// The trimmed text of essayAnswerView is sent as is, so an empty view sends an empty
		// idessaypro.
		idessaypro = essayAnswerView.getText().toString().trim();
		params.put("idessaypro", idessaypro);

		try {

			String url = adapter.activity.app.getBaseUrl()
					+ "user_updateEssayCollectA.do";
			System.out.println("url:" + url + "  idessaypro:" + idessaypro
					+ "  iduserpaper:" + adapter.activity.beitiTitle
					+ " beitiType:" + beitiType);

			// Both collect listeners use this handler, so the label toggle behaves the same for
			// essays and choices.
			client.post(url, params, new CollectResponseHandler(adapter.activity,
					collectButton));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
