/*
 * Focus listener for the phone field. When it loses focus, it posts the trimmed username text as
 * "phone" to user_checkPhoneA.do, adding the session cookie when a non-empty session id exists,
 * and RegisterPhoneCheckHandler processes the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
	final SyRegisterActivity activity;
	
	RegisterPhoneFocusListener(SyRegisterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus){
    		AsyncHttpClient c = new AsyncHttpClient();
    	   
	    	if(activity.app.getSessionId()!=null&&!activity.app.getSessionId().equals("")){
	    		c.addHeader("Cookie","JSESSIONID="+activity.app.getSessionId());		
	    	}
	        
	    	RequestParams params = new RequestParams();
	    	
	    	// When the text is null the request still goes out, just without a phone parameter.
	    	if(activity.usernameEdit.getText()!=null){
				params.put("phone", activity.usernameEdit.getText().toString().trim());
			}
	    	
	    	try{
	    		String url = activity.app.getBaseUrl()+"user_checkPhoneA.do";
	    		System.out.println("url:"+url);
	    		c.post(url, params, new RegisterPhoneCheckHandler(activity));
	    	}catch(Exception e){
	        	e.printStackTrace();
	        }  	
    	}
		
	}

}
