/*
 * Checks the category name typed into the AddFenleiDialog input. If it passes, the name is posted
 * to the server's user_addfenleiA.do endpoint together with the user's phone, MD5-hashed password
 * and session cookie. The reply is handled by a FenleiCollectResponseHandler built on the same
 * dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class AddCategoryClickListener3 implements View.OnClickListener{
	final AddFenleiDialog host;
	
	AddCategoryClickListener3(AddFenleiDialog paramAddFenleiDialog){
		host = paramAddFenleiDialog;
	}

    @Override
    public void onClick(View arg0) {
    	// If getText returns null, the click does nothing: no toast and no request.
    	if(host.inputView.getText()!=null){
    		String sName=host.inputView.getText().toString().trim();
    		// Length is counted after trim, so "  a  " has length 1 and is rejected with a toast;
    		// names of 2 to 10 characters go on to the request.
    		if(sName.length()<2||sName.length()>10){
    			ExerciseUtils.showToast("分类字符数应在2到10之间!", host.activity);
    		}else{
    			AsyncHttpClient client = new AsyncHttpClient();
        		// The stored session id is sent as a JSESSIONID cookie so the server can tie this
        		// request to the existing session.
        		String cookie="JSESSIONID="+host.app.getSessionId();
        		client.addHeader("Cookie", cookie);
        		RequestParams params= new RequestParams();
        			params.put("phonelogin", host.app.getUserInfo().getPhone());
					params.put("pwdlogin", ExerciseUtils.md5(host.app.getUserInfo().getPassword()));
    				params.put("fenleiName", sName);
    			String uri=null;
    			try {
					uri = new StringBuilder().append(host.app.getBaseUrl()).append("user_addfenleiA.do").toString();
					System.out.println("url:"+uri);
					client.post(uri, params, new FenleiCollectResponseHandler(host));
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    }
    
}
