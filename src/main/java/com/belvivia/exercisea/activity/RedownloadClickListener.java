/*
 * Sends a POST to user_fenleiDownAgainA.do for one row when its redownload button is tapped. The
 * row's ids come from its text views, login values come from the app, and
 * GuangchangRedownloadHandler receives the result.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class RedownloadClickListener implements View.OnClickListener{
	final GuangchangAdapter adapter;
	private final TextView idfenlei;
	private final TextView owndiduser;
	RedownloadClickListener(GuangchangAdapter targetAdapter, TextView idfenlei,TextView owndiduser){
		this.adapter=targetAdapter;
		this.idfenlei=idfenlei;
		this.owndiduser=owndiduser;
	}
	@Override
	public void onClick(View v) {
		// Both ids are written to the activity's phone and sortKey fields first. The request
		// parameters are then read back from those fields.
		adapter.activity.phone=idfenlei.getText().toString();
		adapter.activity.sortKey=owndiduser.getText().toString();
		//重新下载广场收藏夹
		AsyncHttpClient client=new AsyncHttpClient();
		// The app's session id goes in a JSESSIONID cookie. The login phone and the MD5 of the
		// stored password go in the parameters.
		client.addHeader("Cookie","JSESSIONID="+adapter.activity.app.getSessionId());
		RequestParams params=new RequestParams();
		params.put("phonelogin", adapter.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUserInfo().getPassword()));
		params.put("idfenlei", adapter.activity.phone);
		params.put("iduserxiazai", adapter.activity.sortKey);
		try {
			// The URL is built from the app's base URL. A new client is created on each click.
			String moreUrl = adapter.activity.app.getBaseUrl() + "user_fenleiDownAgainA.do";
			System.out.println("url:" + moreUrl);
			client.post(moreUrl, params, new GuangchangRedownloadHandler(adapter.activity));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
