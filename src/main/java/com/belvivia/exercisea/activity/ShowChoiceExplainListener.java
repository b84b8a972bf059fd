/*
 * Shows or hides the explanation for a single- or multiple-choice row and uses the explain
 * button's label as the toggle state. Showing posts the login fields, idpaper and the question id
 * to user_getBeitiExplainA.do with a ContentLoadHandler bound to the row's list, explanation and
 * answer views. The sibling buttons' labels are reset at the same time. Hiding collapses those
 * views without a request.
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

class ShowChoiceExplainListener implements OnClickListener {

	final BeitiContentAdapter adapter;

	private final TextView explainButton;

	private final int position;

	private final TextView singleAnswerView;
	private final TextView multiAnswerView;
	private final ListView listView;
	private final TextView explainView;
	private final LinearLayout explainLayout;
	private final LinearLayout answerLayout;
	private final TextView optionsButton;
	private final TextView answerButton;

	ShowChoiceExplainListener(BeitiContentAdapter adapter,
			TextView explainButton, int position,
			TextView singleAnswerView, TextView multiAnswerView,
			ListView listView, TextView explainView,
			LinearLayout explainLayout, LinearLayout answerLayout,
			TextView optionsButton, TextView answerButton) {

		this.adapter = adapter;
		this.explainButton = explainButton;
		this.position = position;
		this.singleAnswerView = singleAnswerView;
		this.multiAnswerView = multiAnswerView;
		this.listView = listView;
		this.explainView = explainView;
		this.explainLayout = explainLayout;
		this.answerLayout = answerLayout;
		this.optionsButton = optionsButton;
		this.answerButton = answerButton;
	}

	@Override
	public void onClick(View v) {

		// "显示解析" means the explanation is hidden, so a click fetches it; any other label makes the
		// click hide it.
		if (explainButton.getText().toString().trim().equals("显示解析")) {

			String idsinglepro = null;
			String idmultipro = null;
			// idessaypro is never set in this listener and appears only in the log line as null.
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

			// "si" sends idsinglepro and "mi" sends idmultipro; any other type sends neither and
			// skips the post below.
			if (adapter.activity.items.get(position).getType().equals("si")) {

				idsinglepro = singleAnswerView.getText().toString().trim();
				params.put("idsinglepro", idsinglepro);
			} else if (adapter.activity.items.get(position).getType().equals("mi")) {

				idmultipro = multiAnswerView.getText().toString().trim();
				params.put("idmultipro", idmultipro);
			}

			try {

				String url = adapter.activity.app.getBaseUrl()
						+ "user_getBeitiExplainA.do";

				System.out.println("url:" + url + "  idsinglepro:" + idsinglepro
						+ "  idmultipro:" + idmultipro + "  idessaypro:"
						+ idessaypro + "  beitiType:" + beitiType);

				// The arguments match ShowAnswerListener's except that the fifth is true, so this
				// handler is asked for the explanation view as well.
				if (adapter.activity.items.get(position).getType().equals("si")) {

					client.post(url, params, new ContentLoadHandler(
							adapter.activity, idsinglepro, null, null,
							true, true, listView, explainView, explainLayout,
							answerLayout));

				} else if (adapter.activity.items.get(position).getType().equals("mi")) {

					client.post(url, params, new ContentLoadHandler(
							adapter.activity, null, idmultipro, null,
							true, true, listView, explainView, explainLayout,
							answerLayout));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The answer button goes back to "显示答案" because the answer's open state is replaced by
			// this request's result; its next click will refetch.
			optionsButton.setText("显示选项");
			answerButton.setText("显示答案");
			explainButton.setText("隐藏解析");

		} else {

			// The hide path collapses the same four views as ShowAnswerListener but resets only
			// the explain label, so the answer button can still read "隐藏答案" after this.
			listView.setVisibility(View.GONE);
			explainView.setVisibility(View.GONE);
			explainLayout.setVisibility(View.GONE);
			answerLayout.setVisibility(View.GONE);

			explainButton.setText("显示解析");

		}
	}
}
