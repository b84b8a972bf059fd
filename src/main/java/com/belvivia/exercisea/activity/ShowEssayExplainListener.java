/*
 * Shows or hides the explanation of an essay sub-item row and uses the explain button's label as
 * the toggle state. Showing posts the login fields, idpaper and the essay id read from
 * essayAnswerView to user_getBeitiExplainA.do, and a ContentLoadHandler fills only the explanation
 * text and layout. Hiding collapses those two views without a request.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class ShowEssayExplainListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	private final TextView explainButton;

	private final int position;

	private final TextView essayAnswerView;
	private final TextView explainTextView;
	private final LinearLayout explainLayout;

	ShowEssayExplainListener(BeitiContentAdapter adapter,
			TextView explainButton, int position,
			TextView essayAnswerView, TextView explainTextView,
			LinearLayout explainLayout) {

		this.adapter = adapter;
		this.explainButton = explainButton;
		this.position = position;
		this.essayAnswerView = essayAnswerView;
		this.explainTextView = explainTextView;
		this.explainLayout = explainLayout;
	}

	@Override
	public void onClick(View v) {

		if (explainButton.getText().toString().trim().equals("显示解析")) {

			String idessaypro = null;
			String beitiType = null;

			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app
					.getUserInfo().getPassword()));

			params.put("idpaper", adapter.activity.paperId);

			beitiType = adapter.activity.items.get(position).getType();

			// The essay id is always read from essayAnswerView; beitiType above is only logged and
			// does not change the request.
			idessaypro = essayAnswerView.getText().toString().trim();
			params.put("idessaypro", idessaypro);

			try {

				String url = adapter.activity.app.getBaseUrl()
						+ "user_getBeitiExplainA.do";
				System.out.println("url:" + url + "  idessaypro:" + idessaypro
						+ "  beitiType:" + beitiType);

				// null is passed for the list view and answer layout because essay rows have no
				// options or answer block; only the explanation view and its layout are given to
				// the handler.
				client.post(url, params,
						new ContentLoadHandler(adapter.activity, null, null,
								idessaypro, true, true, null, explainTextView,
								explainLayout, null));

			} catch (Exception e) {
				e.printStackTrace();
			}

			explainButton.setText("隐藏解析");

		} else {

			// The hide path touches only the two explanation views, which mirrors the views that
			// the show path hands to ContentLoadHandler.
			explainButton.setText("显示解析");
			explainTextView.setVisibility(View.GONE);
			explainLayout.setVisibility(View.GONE);

		}
	}
}
