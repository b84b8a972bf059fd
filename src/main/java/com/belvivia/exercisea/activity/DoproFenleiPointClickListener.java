/*
 * Highlights a tapped score cell in the activity's essay point grid and sends that score to the
 * server. resetPointStyles first gives every attached cell black text on the grey border. The
 * tapped cell then gets a highlight background and white text, so one cell at a time is
 * highlighted. The cell's text and essayProFenleiId are posted to
 * user_updateDoProfenleiEssayScoreA.do, and FenleiScoreResponseHandler receives the reply.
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

class DoproFenleiPointClickListener implements AdapterView.OnItemClickListener {
	final DoproFenleiEssayActivity activity;

	DoproFenleiPointClickListener(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	private void resetPointStyles(){
		// Walks only the child views currently attached to the grid. Each child must be a
		// LinearLayout holding the point value view, or the cast fails.
		for (int i = 0; i < activity.essayPointGrid.getChildCount(); i++) {
			LinearLayout pointItem = (LinearLayout) (activity.essayPointGrid.getChildAt(i));
			TextView pointV=(TextView) pointItem.findViewById(R.id.dopro_fenlei_essay_point_value) ;
			pointV.setTextColor(Color.parseColor("black"));
			pointV.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// The reset must run before the highlight, or it would clear the tapped cell again.
		resetPointStyles();
		TextView pointV = (TextView) v.findViewById(R.id.dopro_fenlei_essay_point_value);
		pointV.setBackgroundColor(Color.parseColor("#04FB42"));
		pointV.setTextColor(Color.parseColor("white"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.currentUser.getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.currentUser.getPassword()));
		params.put("idessayprofenlei", activity.essayProFenleiId);
		// The score sent is the displayed text of the tapped cell, not its position in the grid.
		params.put("point", pointV.getText());
		try {
			String url = activity.app.getBaseUrl() + "user_updateDoProfenleiEssayScoreA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FenleiScoreResponseHandler(activity));
		} catch (Exception e) {
			// A failure to start the request is printed only; the new highlight stays in place.
			e.printStackTrace();
		}


	}
}
