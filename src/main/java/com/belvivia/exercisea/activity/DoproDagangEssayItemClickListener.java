/*
 * Scores an essay when the user taps a point value in the activity's pointGrid. clear resets every
 * cell to black text on a grey border, then the tapped cell is highlighted green with white text.
 * Its value is posted as point for essayProDagangId, and DoproDagangScoreHandler handles the
 * reply. The highlight is applied before the request, so it shows whatever the outcome.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DoproDagangEssayItemClickListener implements AdapterView.OnItemClickListener {
	final DoproDagangEssayActivity activity;
	DoproDagangEssayItemClickListener(DoproDagangEssayActivity a){
		activity=a;
	}
	/**
	 * Restyles every child of pointGrid; each child must be a LinearLayout containing the point
	 * value view, or the cast fails.
	 */
	@SuppressLint("NewApi") private void clear() {
		for (int i = 0; i < activity.pointGrid.getChildCount(); i++) {
			LinearLayout item = (LinearLayout) activity.pointGrid.getChildAt(i);
			TextView point = (TextView) item
					.findViewById(R.id.dopro_dagang_essay_point_value);
			point.setTextColor(Color.parseColor("black"));
			point.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}
	}
	@SuppressLint("NewApi") @Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

		// Resetting all cells first leaves the tapped cell as the only highlighted one.
		clear();
		TextView pointText = (TextView) view
				.findViewById(R.id.dopro_dagang_essay_point_value);
		pointText.setBackgroundColor(Color.parseColor("#04FB42"));
		pointText.setTextColor(Color.parseColor("white"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ activity.app.getSessionId());
		RequestParams params = new RequestParams();
		// Credentials come from activity.user here, whereas the other dagang listeners read
		// app.getUserInfo().
		params.put("phonelogin", activity.user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.user.getPassword()));
		params.put("idessaydagang", activity.essayProDagangId);
		// The tapped cell's displayed text is sent unchanged as the score.
		params.put("point", pointText.getText());
		System.out.println("idessaydagang:" + activity.essayProDagangId
				+ "  point:" + pointText.getText());
		try {
			String url = activity.app.getBaseUrl()
					+ "user_updateDoProdagangEssayScoreA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new DoproDagangScoreHandler(activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
