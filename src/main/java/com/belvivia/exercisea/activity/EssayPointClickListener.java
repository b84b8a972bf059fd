/*
 * Handles a tap on a score cell in the essay point grid. It restores every cell to the unselected
 * style and highlights the tapped one. It then posts that cell's score text with essayErrorId and
 * the login parameters to the essay-score update endpoint, and ScoreResponseHandler2 reports the
 * result. The highlight is applied before the server answers, so it shows even when the request
 * does not succeed.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class EssayPointClickListener implements OnItemClickListener {

	final DoproZtlxEssayDoWrongActivity activity;

	EssayPointClickListener(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Reset every score item to the unselected look
		for (int j = 0; j < activity.pointGrid.getChildCount(); j++) {
			LinearLayout linearlayout = (LinearLayout) activity.pointGrid
					.getChildAt(j);
			TextView textview = (TextView) linearlayout
					.findViewById(R.id.dopro_ztlx_essay_point_value);
			textview.setTextColor(Color.parseColor("black"));
			textview.setBackground(activity.getResources().getDrawable(
					R.drawable.border_grey));
		}

		// Uses the same style PointListAdapter gives the saved score, so a tapped cell looks the
		// same as one marked on load.
		TextView pointView = (TextView) view.findViewById(R.id.dopro_ztlx_essay_point_value);
		pointView.setBackgroundColor(Color.parseColor("#04FB42"));
		pointView.setTextColor(Color.parseColor("white"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie",
				(new StringBuilder("JSESSIONID="))
						.append(activity.app.getSessionId()).toString());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.user
				.getPhone());
		// The password is sent as an md5 hash from ExerciseUtils, as in the other requests of this
		// screen.
		params.put("pwdlogin", ExerciseUtils.md5(activity.user
				.getPassword()));
		params.put("idessaydoerror", activity.essayErrorId);
		// The score sent is the cell's displayed text, meaning the pointList value and not the tap
		// position i.
		params.put("point", pointView.getText());
		try {
			String s = (new StringBuilder(String.valueOf(activity.app
					.getBaseUrl()))).append("user_updateDoWrongEssayScoreA.do")
					.toString();
			System.out.println((new StringBuilder("url:")).append(s)
					.toString());
			// The reply only refreshes the session and shows a toast; the grid is not re-rendered
			// from it.
			client.post(s, params,
					new ScoreResponseHandler2(activity));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
