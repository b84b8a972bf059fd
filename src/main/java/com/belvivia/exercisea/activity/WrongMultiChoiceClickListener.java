/*
 * Toggles the selection of a multi-choice option on the wrong-question screen and reports it to
 * the server. The current state lives in the row's hidden selected text: "0" becomes "1" with the
 * right icon, and anything else becomes "0" with the blank icon. The new state, option id and user
 * paper id are posted with the user's phone, MD5-hashed password and session cookie, and
 * WrongRefreshHandler receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class WrongMultiChoiceClickListener implements AdapterView.OnItemClickListener{

		final DoproZtlxEssayWrongActivity activity;
		
		WrongMultiChoiceClickListener(final DoproZtlxEssayWrongActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//提取当前答案的选中状态
			TextView checkedStatusText = (TextView) view.findViewById(R.id.dopro_ztlx_selected);
			TextView idAnsText = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
			String checkedStatus = checkedStatusText.getText().toString().trim();
			
			//原先未选中,则现在选中
			LinearLayout viewGroup = (LinearLayout)view;
			TextView ans = (TextView) viewGroup.findViewById(R.id.dopro_ztlx_ans);
			Drawable ansDrawable = activity.getResources().getDrawable(R.drawable.right);
			ansDrawable.setBounds(0, 0, ansDrawable.getMinimumWidth(), ansDrawable.getMinimumHeight());
			
			String checked;
			// Only the exact text "0" counts as unselected, so an empty or unexpected value is
			// treated as selected and switched to "0".
			if(checkedStatus.equals("0")){
				// The hidden text and icon change before the request is sent, so the row shows the
				// new state whatever the post's outcome.
				checkedStatusText.setText("1");
				checked = "1";
				ans.setCompoundDrawables(ansDrawable, null, null,null);
			}else{//原先已选中,则现在未选中						
				checkedStatusText.setText("0");
				checked = "0";
				ans.setCompoundDrawables(activity.blankDrawable, null, null,null);
			}
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+activity.app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", activity.app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
			params.put("idmultians", idAnsText.getText().toString());
			params.put("iduserpaper", activity.userPaperId);
			params.put("checked", checked);			

			try {
				String url = new StringBuilder(String.valueOf(activity.app.getBaseUrl()))
				.append("user_updateDoProztlxMultiansA.do").toString();
				System.out.println("url:"+url);
				client.post(url, params, new WrongRefreshHandler(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}	
	
}
