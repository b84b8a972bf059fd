/*
 * Deletes a category on the server when its row's delete button is clicked, but only if the row's
 * displayed item count is zero. The request carries the session cookie, the phone number and an
 * MD5 of the password, and ShoucangRefreshHandler receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DelFenleiClickListener implements View.OnClickListener {
	final FenleiAdapter adapter;
	private final TextView countView;
	private final TextView idView;
	DelFenleiClickListener(FenleiAdapter adapter, final TextView proNumText,
			final TextView idfenleiText){
		this.adapter = adapter;
		countView = proNumText;
		idView = idfenleiText ;
	}

	@Override
	public void onClick(View v) {
		//分类数量
		if(Integer.valueOf(Integer.parseInt(countView.getText().toString()))>0){
			ExerciseUtils.showToast("分类里有题目，不能删除!", adapter.activity.activity);
		}else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID="+adapter.activity.app.getSessionId());
			RequestParams rp = new RequestParams();
			rp.put("phonelogin",
					adapter.activity.app.getUserInfo().getPhone());
			rp.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
			rp.put("idfenlei", idView.getText());
			try {
				String url = adapter.activity.app.getBaseUrl()
						+ "user_delFenleiA.do";
				System.out.println("url:" + url);
				client.post(url, rp, new ShoucangRefreshHandler(adapter.activity));

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
	}
}
