/*
 * Lets the user score an essay question on the wrong-question screen by tapping a cell of the
 * point grid. All cells are first restored to black text on the grey border, and then the tapped
 * cell is highlighted. Its text is posted as the point along with the user essay question id and
 * the account's phone and MD5-hashed password, and WrongScoreHandler handles the reply.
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

class WrongScoreClickListener  implements AdapterView.OnItemClickListener{

		final DoproZtlxEssayWrongActivity activity;

		WrongScoreClickListener(final DoproZtlxEssayWrongActivity activity) {
			this.activity = activity;
		}
		
		@SuppressLint("NewApi")
		private void resetPointViews(){
			// Only cells currently attached as children of essayPointGrid are reset; the tapped
			// cell is reset here too and restyled right after.
			for(int i = 0;i<activity.essayPointGrid.getChildCount();i++){
				LinearLayout viewGroup = (LinearLayout)activity.essayPointGrid.getChildAt(i);
				TextView ePoint = (TextView) viewGroup.findViewById(R.id.dopro_ztlx_essay_point_value);
				ePoint.setTextColor(Color.parseColor("black"));
				ePoint.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
			}
		}

		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//先恢复所有item样式
			resetPointViews();
			//现更改点中item的样式
			TextView ePoint = (TextView) view.findViewById(R.id.dopro_ztlx_essay_point_value);
			ePoint.setBackgroundColor(Color.parseColor("#04FB42"));
			ePoint.setTextColor(Color.parseColor("white"));
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+activity.app.getSessionId());
			RequestParams params = new RequestParams();
			// Credentials here come from activity.account, not from app.getUserInfo as in the
			// other listeners.
			params.put("phonelogin", activity.account.getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(activity.account.getPassword()));
			params.put("iduseressaypro", activity.userEssayProId);
			params.put("point", ePoint.getText());		
			try {
				String url = new StringBuilder(String.valueOf(activity.app.getBaseUrl()))
				.append("user_updateDoProztlxEssayScore.do").toString();
				System.out.println("url:"+url);
				client.post(url, params, new WrongScoreHandler(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}		
}
