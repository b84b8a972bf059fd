/*
 * Handles a tap on a single-choice option. It clears the icon on every attached option row and
 * puts the right mark on the tapped one. It then posts that option's single-answer id and
 * userPaperId to the single-answer update endpoint. The reply goes to PaperResponseHandler, which
 * reloads and re-renders the whole problem from it.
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

class SingleAnswerClickListener2 implements OnItemClickListener {

	final DoproZtlxEssayDoWrongActivity activity;

	SingleAnswerClickListener2(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	/**
	 * Visits only the rows currently attached to singleAnswerList; rows inflated later start with
	 * the blank icon from AnswerListAdapter2.
	 */
	private void resetAnswerIcons() {
		for (int i = 0; i < activity.singleAnswerList.getChildCount(); i++) {
			LinearLayout linearlayout = (LinearLayout) activity.singleAnswerList
					.getChildAt(i);
			TextView textview = (TextView) linearlayout
					.findViewById(R.id.dopro_ztlx_ans);
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textview.setCompoundDrawables(activity.blankDrawable, null, null,
					null);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Icons are cleared before the new mark is set, so exactly one attached row shows the mark
		// after the tap.
		resetAnswerIcons();
		LinearLayout linearlayout = (LinearLayout) view;
		TextView ansView = (TextView) linearlayout
				.findViewById(R.id.dopro_ztlx_ans);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.right);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// The mark shows at once, before the server replies.
		ansView.setCompoundDrawables(drawable, null, null, null);
		TextView idAnsView = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				(new StringBuilder("JSESSIONID="))
						.append(activity.app.getSessionId()).toString());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app
				.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app
				.getUserInfo().getPassword()));
		// The id is read from the row's hidden idans view filled by AnswerListAdapter2.
		params.put("idsingleans", idAnsView.getText().toString());
		params.put("iduserpaper",
				activity.userPaperId);
		try {
			String s = (new StringBuilder(String.valueOf(activity.app
					.getBaseUrl()))).append("user_updateDoErrorSingleansA.do")
					.toString();
			System.out.println((new StringBuilder("url:")).append(s)
					.toString());
			// PaperResponseHandler replaces the activity's problem fields and re-renders, so the
			// view then reflects the server's state.
			client.post(s, params,
					new PaperResponseHandler(activity));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
