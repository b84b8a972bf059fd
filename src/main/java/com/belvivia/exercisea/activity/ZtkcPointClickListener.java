/*
 * Handles a tap on a score cell in essayPointGrid. It first resets every visible cell to black
 * text on the border_grey background, then highlights the tapped cell with a green background and
 * white text. It then posts the cell's text as the point, together with essayProId and the
 * activity user's phone and MD5 password, to user_updateDoProztlxEssayScore.do, and the reply goes
 * to ScoreResponseHandler.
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

// 评分系统-点击事件
class ZtkcPointClickListener implements AdapterView.OnItemClickListener {

	final DoproZtkcEssayActivity activity;

	ZtkcPointClickListener(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	private void resetPointViews() {
		// Only cells currently attached to the grid are reset, because getChildCount counts
		// attached children.
		for(int i=0; i < activity.essayPointGrid.getChildCount(); i++) {
			LinearLayout parentLinear = (LinearLayout) activity.essayPointGrid.getChildAt(i);
			TextView pointValue = (TextView) parentLinear.findViewById(R.id.dopro_ztlx_essay_point_value);
			pointValue.setTextColor(Color.parseColor("black"));
			pointValue.setBackground(activity.getResources().getDrawable(R.drawable.border_grey));
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The reset must come before the highlight; otherwise the tapped cell would be reset too.
		this.resetPointViews(); // 清除
		
		TextView pointValue = (TextView)view.findViewById(R.id.dopro_ztlx_essay_point_value);
		pointValue.setBackgroundColor(Color.parseColor("#04FB42"));
		pointValue.setTextColor(Color.parseColor("white"));

		// 处理逻辑:选中分数，并上传到服务器保存
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());

		RequestParams params = new RequestParams();
		// The credentials come from the activity's user field rather than the app's user info.
		params.put("phonelogin", activity.user.getPhone()); // 用户名
		params.put("pwdlogin", ExerciseUtils.md5(activity.user.getPassword())); // md5密码
		params.put("iduseressaypro", activity.essayProId);
		// The point sent is the text shown in the cell, not the position: a cell showing "5" sends
		// "5".
		params.put("point", pointValue.getText());
		
		try {
			StringBuilder urlBuilder = new StringBuilder(String.valueOf(activity.app.getBaseUrl()));
			urlBuilder.append("user_updateDoProztlxEssayScore.do");

			String url = urlBuilder.toString();
			System.out.println("url:" + url);
			client.post(url, params, new ScoreResponseHandler(activity));
		} catch (Exception e) {
			// An exception is only printed, and the cell stays highlighted although no score was
			// sent.
			e.printStackTrace();
		}
	}
}
