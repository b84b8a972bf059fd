/*
 * Handles a tap on a single-choice option of the wrong-question screen. It clears the icons of all
 * attached rows and gives the tapped row the right icon. It then posts the option id and user
 * paper id, with the phone, MD5-hashed password and session cookie, to the single-answer update
 * endpoint, and WrongDataHandler receives the reply. The icon changes before the request, so the
 * selection shows at once and this class does not undo it if the post fails.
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

class WrongSingleAnswerClickListener implements AdapterView.OnItemClickListener{

		final DoproZtlxEssayWrongActivity activity;

		WrongSingleAnswerClickListener(final DoproZtlxEssayWrongActivity activity) {
			this.activity = activity;
		}
		
		private void resetAnswerDrawables(){
			// Sets the blank icon on each attached child row of singleAnsList, so after a tap at
			// most one attached row carries the right icon.
			for (int i = 0; i < activity.singleAnsList.getChildCount(); i++) {
				LinearLayout viewGroup = (LinearLayout)activity.singleAnsList.getChildAt(i);
				TextView ansText = (TextView) viewGroup.findViewById(R.id.dopro_ztlx_ans);
				Drawable ans = activity.getResources().getDrawable(R.drawable.right);
				ans.setBounds(0, 0, ans.getMinimumWidth(), ans.getMinimumHeight());						
				ansText.setCompoundDrawables(activity.blankDrawable, null, null,null);												
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//先还原所有答案的图标
			resetAnswerDrawables();
			
			//赋予点中的答案正确提示图片
			LinearLayout viewGroup = (LinearLayout)view;
			TextView ansText = (TextView) viewGroup.findViewById(R.id.dopro_ztlx_ans);
			Drawable ans = activity.getResources().getDrawable(R.drawable.right);
			ans.setBounds(0, 0, ans.getMinimumWidth(), ans.getMinimumHeight());					
			ansText.setCompoundDrawables(ans, null, null,null);
			
			//获取idsingleAns,点击答案后更新后台数据库
			TextView idAnsText = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
			// The posted id is the row's hidden id text, which the adapter set from the option's
			// single- or multi-answer id.
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+activity.app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", activity.app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
			params.put("idsingleans",  idAnsText.getText().toString());
			params.put("iduserpaper", activity.userPaperId);

			try {
				String url = new StringBuilder(String.valueOf(activity.app.getBaseUrl()))
				.append("user_updateDoProztlxSingleansA.do").toString();
				System.out.println("url:"+url);
				client.post(url, params, new WrongDataHandler(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}	
	
}
