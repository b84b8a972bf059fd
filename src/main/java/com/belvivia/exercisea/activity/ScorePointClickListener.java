/*
 * Grid click listener on DoproZtlxEssayActivity for choosing a score. It resets every attached
 * cell to the unselected look, highlights the tapped cell, and posts that cell's text as the point
 * for userEssayProId to user_updateDoProztlxEssayScoreA.do. ZtlxScoreHandler handles the reply.
 * The highlight changes at once, before and regardless of the server's answer.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class ScorePointClickListener implements AdapterView.OnItemClickListener {
	final DoproZtlxEssayActivity activity;

	ScorePointClickListener(DoproZtlxEssayActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	private void clearPointStyles() {
		// Only children currently attached to the grid are reset. Each child must be a
		// LinearLayout holding the point value TextView, or the cast fails.
		for (int i = 0; i < activity.pointGrid.getChildCount(); i++) {
			LinearLayout scoreChild = (LinearLayout) activity.pointGrid.getChildAt(i);
			TextView pointValue = (TextView) scoreChild.findViewById(R.id.dopro_ztlx_essay_point_value);
			pointValue.setTextColor(Color.parseColor("black"));
			pointValue.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));


		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position,
			long id) {
		//重置样式
		clearPointStyles();

		//设置被点击对象样式
		TextView pointText = (TextView) view
				.findViewById(R.id.dopro_ztlx_essay_point_value);
		// These are the same colours ScorePointAdapter uses for the selected cell.
		pointText.setBackgroundColor(Color.parseColor("#04FB42"));
		pointText.setTextColor(Color.parseColor("white"));

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.user.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.user.getPassword()));
		params.put("iduseressaypro", activity.userEssayProId);
		// The score sent is the cell's displayed text, not its position, so tapping a cell showing
		// "4" posts point=4.
		params.put("point", pointText.getText());

		try {
			String requestUrl = activity.app.getBaseUrl() + "user_updateDoProztlxEssayScoreA.do";
			System.out.println("url:" + requestUrl);
			client.post(requestUrl, params, new ZtlxScoreHandler(
					activity));
		}	catch (Exception e) {
			// Only errors from building or posting the request are logged here; reply failures go
			// to ZtlxScoreHandler.
			e.printStackTrace();
		}
	}

}
