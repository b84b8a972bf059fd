/*
 * Toggles a multiple-choice option when it is tapped. A hidden selected TextView in the row holds
 * "0" or "1"; it is flipped, and the icon switches between the right mark and the blank drawable.
 * The new state is posted with the option's multi-answer id and userPaperId, and
 * UpdateAnswerResponseHandler only refreshes the session from the reply. Other options are left
 * untouched, so several can be checked at once.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class MultiAnswerClickListener implements OnItemClickListener {

	final DoproZtlxEssayDoWrongActivity activity;

	MultiAnswerClickListener(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		TextView selectedView = (TextView) view.findViewById(R.id.dopro_ztlx_selected);
		TextView idAnsView = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
		// Any text other than "0", including an empty string, counts as checked, so the tap
		// unchecks it: "" becomes "0".
		String s = selectedView.getText().toString().trim();
		LinearLayout linearlayout = (LinearLayout) view;
		TextView ansView = (TextView) linearlayout.findViewById(R.id.dopro_ztlx_ans);
		// Bounds are set because setCompoundDrawables draws nothing without them.
		Drawable drawable = activity.getResources().getDrawable(R.drawable.right);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		String checked;
		// Toggle the checked state of the option
		if (s.equals("0")) {
			selectedView.setText("1");
			checked = "1";
			ansView.setCompoundDrawables(drawable, null, null,
					null);
		} else {
			selectedView.setText("0");
			checked = "0";
			ansView.setCompoundDrawables(activity.blankDrawable,
					null, null, null);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				(new StringBuilder("JSESSIONID="))
						.append(activity.app.getSessionId()).toString());
		RequestParams params = new RequestParams();
		// Login values come from app.getUserInfo() here, while the adapter and the essay listener
		// read activity.user.
		params.put("phonelogin", activity.app
				.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app
				.getUserInfo().getPassword()));
		// The id comes from the row's hidden idans view, which AnswerListAdapter2 fills from the
		// option's multi id or single id.
		params.put("idmultians", idAnsView.getText().toString());
		params.put("iduserpaper",
				activity.userPaperId);
		// The server receives the state after the tap, matching what the row now shows.
		params.put("checked", checked);
		try {
			String url = (new StringBuilder(String.valueOf(activity.app
					.getBaseUrl()))).append("user_updateDoErrorMulitansA.do")
					.toString();
			System.out.println((new StringBuilder("url:")).append(url)
					.toString());
			client.post(url, params,
					new UpdateAnswerResponseHandler(activity));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
