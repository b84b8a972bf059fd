/*
 * Checks the category name typed into the AddCategoryDialogFragment. If it passes, it posts the
 * name with the user's phone and hashed password to the server, sending the stored session id as a
 * JSESSIONID cookie, and FenleiDialogResponseHandler takes the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CategoryAddClickListener implements android.view.View.OnClickListener{

	final AddCategoryDialogFragment host;

	CategoryAddClickListener(AddCategoryDialogFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if(host.input.getText()!=null){
			String categoryName=host.input.getText().toString().trim();
			// Length is counted after trimming, so "  ab " becomes "ab" (2 characters) and is
			// sent, while an 11-character name only shows a toast.
			if(categoryName.length()<2||categoryName.length()>10){
				ExerciseUtils.showToast("分类字符数应在2到10之间!", host.activity);
			}else{
				AsyncHttpClient client=new AsyncHttpClient();
				client.addHeader("Cookie", "JSESSIONID="+host.app.getSessionId());
				RequestParams params=new RequestParams();
				params.put("phonelogin", host.app.getUserInfo().getPhone());
				params.put("pwdlogin", ExerciseUtils.md5(host.app.getUserInfo().getPassword()));
				params.put("fenleiName", categoryName);
				try {
					String url=host.app.getBaseUrl()+"user_addfenleiA.do";
					System.out.println("url:"+url);

					client.post(url, params, new FenleiDialogResponseHandler(host));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
