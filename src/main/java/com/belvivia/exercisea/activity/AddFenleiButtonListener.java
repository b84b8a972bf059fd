/*
 * Checks the category name typed into the add-category dialog and, when it holds 2 to 10
 * characters after trimming, posts it to the server along with the user's phone, hashed password
 * and session cookie. ExerciseResponseHandler receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class AddFenleiButtonListener implements OnClickListener {

	final AddFenleiDialogFragment owner;
	
	AddFenleiButtonListener(AddFenleiDialogFragment owner) {
		this.owner = owner;
		
	}

	@Override
	public void onClick(View v) {
		// getText() may return null, and then nothing happens at all, not even the length toast.
		if(owner.inputEditText.getText() != null) {
			String fenleiName = owner.inputEditText.getText().toString().trim();
			// Length is counted after trim, so "  ab " passes with length 2. A name of 1 or 11
			// characters shows the toast instead.
			if(fenleiName.length() >= 2 && fenleiName.length() <= 10) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.addHeader("Cookie", "JSESSIONID=" + owner.app.getSessionId());
				RequestParams params = new RequestParams();
				params.put("phonelogin", owner.app.getUserInfo().getPhone());
				params.put("pwdlogin", ExerciseUtils.md5(owner.app.getUserInfo().getPassword()));
				params.put("fenleiName", fenleiName);
				try {
					String url = owner.app.getBaseUrl()
							+ "user_addfenleiA.do";
					System.out.println("url:" + url);
					client.post(url, params,
							new ExerciseResponseHandler(owner));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ExerciseUtils.showToast("分类字符数应在2到10之间!",owner.hostActivity);
			}
		} 
		
	
	}
	
}
