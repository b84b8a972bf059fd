/*
 * Handles a tap on a score cell in the essay point grid. It first repaints every cell to black
 * text on the grey border, then highlights the tapped cell in green with white text. It then posts
 * that cell's text as the score for the user's essay answer, and ScoreResponseHandler3 handles the
 * reply.
 */
package com.belvivia.exercisea.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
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

class EssayPointItemClickListener implements OnItemClickListener {
	
	final FinishZtkcEssayActivity owner;
	
	EssayPointItemClickListener(FinishZtkcEssayActivity owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	private void resetPointColors() {
		for (int i = 0; i < owner.essayPointGrid.getChildCount(); i ++) {
			LinearLayout view = (LinearLayout)owner.essayPointGrid.getChildAt(i);
			TextView text = (TextView)view.findViewById(R.id.dopro_ztlx_essay_point_value);
			text.setTextColor(Color.parseColor("black"));
			Drawable drawable = owner.getResources().getDrawable(R.drawable.border_grey);
			// setBackground needs API 16, which is why the NewApi lint check is suppressed.
			text.setBackground(drawable);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The reset must run before the highlight, or the tapped cell would be repainted grey as
		// well.
		resetPointColors();
		TextView pointView = (TextView) view.findViewById(R.id.dopro_ztlx_essay_point_value);
		pointView.setBackgroundColor(Color.parseColor("#04FB42"));
		pointView.setTextColor(Color.parseColor("white"));
		AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie","JSESSIONID=" + owner.app.getSessionId());
        RequestParams params = new RequestParams();
        // Login fields come from owner.user here, not from app.getUserInfo() as in the other
        // listeners.
        params.put("phonelogin", owner.user.getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(owner.user.getPassword()));
        params.put("iduseressaypro", owner.userEssayProId);
        // The score sent is the cell's visible text, so a cell showing "8" posts point=8. The
        // highlight is applied before the request, so it shows even if the post fails.
        params.put("point", pointView.getText());
         
        try {
            String url = owner.app.getBaseUrl()
                    + "user_updateDoProztlxEssayScoreA.do";
            System.out.println("url:" + url);
            client.post(url, params, new ScoreResponseHandler3(owner)); 
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
