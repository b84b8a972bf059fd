/*
 * Shows or hides the answer for a single- or multiple-choice row and uses the button's own label
 * as the toggle state. Showing posts the login fields, idpaper and the question id to
 * user_getBeitiExplainA.do, and a ContentLoadHandler fills the row's list, explanation and answer
 * views from the reply. The labels of the sibling buttons are reset at once, before the reply
 * arrives. Hiding just collapses those views locally without any request.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class ShowAnswerListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	private final TextView answerButton;

	private final int position;

	private final TextView singleAnswerView;
	private final TextView multiAnswerView;
	private final ListView listView;
	private final TextView explainView;
	private final LinearLayout explainLayout;
	private final LinearLayout answerLayout;
	private final TextView optionsButton;
	private final TextView explainButton;

	ShowAnswerListener(BeitiContentAdapter adapter, TextView answerButton,
			int position, TextView singleAnswerView, TextView multiAnswerView,
			ListView listView, TextView explainView,
			LinearLayout explainLayout, LinearLayout answerLayout,
			TextView optionsButton, TextView explainButton) {

		this.adapter = adapter;
		this.answerButton = answerButton;
		this.position = position;
		this.singleAnswerView = singleAnswerView;
		this.multiAnswerView = multiAnswerView;
		this.listView = listView;
		this.explainView = explainView;
		this.explainLayout = explainLayout;
		this.answerLayout = answerLayout;
		this.optionsButton = optionsButton;
		this.explainButton = explainButton;
	}

	@Override
	public void onClick(View v) {

		// The label is the only state: "显示答案" means the answer is hidden, so a click fetches it;
		// any other label counts as shown, so a click hides it.
		if (answerButton.getText().toString().trim().equals("显示答案")) {

			String idsinglepro = null;
			String idmultipro = null;
			String beitiType = null;

			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app
					.getUserInfo().getPassword()));

			// As in the other choice listeners, "si" sends idsinglepro and "mi" sends idmultipro.
			beitiType = adapter.activity.items.get(position).getType();

			if (adapter.activity.items.get(position).getType().equals("si")) {

				idsinglepro = singleAnswerView.getText().toString().trim();
				params.put("idsinglepro", idsinglepro);

			} else if (adapter.activity.items.get(position).getType().equals("mi")) {

				idmultipro = multiAnswerView.getText().toString().trim();
				params.put("idmultipro", idmultipro);
			}

			// This request sends the activity's paperId as idpaper, not the iduserpaper that the
			// collect and review-flag requests use.
			params.put("idpaper", adapter.activity.paperId);

			try {

				String url = adapter.activity.app.getBaseUrl()
						+ "user_getBeitiExplainA.do";
				System.out.println("url:" + url + "  idsinglepro:" + idsinglepro
						+ "  idmultipro:" + idmultipro + "  beitiType:"
						+ beitiType);

				// The only difference from ShowChoiceExplainListener's call is the fifth argument,
				// false here and true there, so both buttons share one endpoint and one handler.
				// Types other than "si" and "mi" post nothing, but the labels below still change.
				if (adapter.activity.items.get(position).getType().equals("si")) {

					client.post(url, params, new ContentLoadHandler(
							adapter.activity, idsinglepro, null, null,
							true, false, listView, explainView, explainLayout,
							answerLayout));

				} else if (adapter.activity.items.get(position).getType().equals("mi")) {

					client.post(url, params, new ContentLoadHandler(
							adapter.activity, null, idmultipro, null,
							true, false, listView, explainView, explainLayout,
							answerLayout));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// These run right after the post is queued. The explanation is collapsed and its
			// button reset so that only the answer shows once ContentLoadHandler fills the views.
			optionsButton.setText("显示选项");

			answerButton.setText("隐藏答案");
			explainButton.setText("显示解析");
			explainLayout.setVisibility(View.GONE);
			explainView.setVisibility(View.GONE);

		} else {

			// The hide path collapses all four views but resets only this button's label; the
			// options and explain labels are left as they are.
			listView.setVisibility(View.GONE);
			explainView.setVisibility(View.GONE);
			explainLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);
			answerButton.setText("显示答案");
		}
	}
}
