/*
 * Focus listener for a registration field. When the field loses focus, it posts the referral
 * field's trimmed text as "phone" to user_checkPhoneA.do and lets InviteCodeCheckHandler handle
 * the reply. The session cookie is added only when a non-empty session id exists.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class RegisterFieldFocusListener implements View.OnFocusChangeListener {
	final SyRegisterActivity activity;
	
	RegisterFieldFocusListener(SyRegisterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus){
			AsyncHttpClient c = new AsyncHttpClient();
	    	if(activity.app.getSessionId()!=null
	    	&&!activity.app.getSessionId().equals("")){
	    		c.addHeader("Cookie","JSESSIONID="+activity.app.getSessionId());	    		
	    	}		    	
	    	RequestParams params = new RequestParams();	    	
	    	if(activity.usernameEdit.getText() != null){
				params.put("phone", activity.referralEdit.getText().toString().trim());
			}
	    	
	    	try{
	    		// The catch only sees errors thrown while queuing the request; errors in the reply
	    		// go to the handler.
	    		c.post(activity.app.getBaseUrl()+"user_checkPhoneA.do", 
	    				params, new InviteCodeCheckHandler(activity));
	    	}catch(Exception e){
	        	e.printStackTrace();
	        }
    	}
		
	}

}
