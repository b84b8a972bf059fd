/*
 * Send-code button for SyRegisterActivity. A click is refused with the status message when
 * activity.status is 1, or with a toast when the trimmed phone is not 11 characters. Otherwise it
 * posts the phone to user_phonecodeA.do and starts a SendCodeCountdownTask. That task decrements
 * countdown, which is reset from the app's countdown seconds on each accepted click, and it uses
 * the handler, format and delay kept here.
 */
package com.belvivia.exercisea.activity;

import android.os.Handler;
import android.text.Editable;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class RegisterSendCodeClickListener implements View.OnClickListener {
	
	final SyRegisterActivity activity;
	/**
	 * Seconds left, shared with SendCodeCountdownTask, which decrements it once per tick.
	 */
	Integer countdown;
	final Handler handler;
	final String countdownFormat;
	final int countdownDelayMillis;
	
	RegisterSendCodeClickListener(SyRegisterActivity activity){
		this.activity = activity;
		this.countdown = activity.app.getCountdownSeconds();
		this.handler = new Handler();
		this.countdownFormat = "%02d";
        this.countdownDelayMillis = 1000;
	}
	
	@Override
	public void onClick(View v) {
		
		if(activity.status.equals(1)){
			ExerciseUtils.showToast(activity.statusMessage, activity.activity);
			activity.hintText.setText(activity.statusMessage);
			return;
		}
    	
    	Editable usernameStr = activity.usernameEdit.getText();
    	
    	// For example, " 13800000000 " trims to 11 characters and passes, while "1380000" is
    	// rejected. A null text skips this check.
    	if(usernameStr!=null&&usernameStr.toString().trim().length()!=11){
    		ExerciseUtils.showToast("注册手机号不是11位！", activity.activity);
    		return;
    	}
    	
    	AsyncHttpClient c = new AsyncHttpClient();
    
    	if(activity.app.getSessionId()!=null
    	&&!activity.app.getSessionId().equals("")){
    		c.addHeader("Cookie","JSESSIONID="+activity.app.getSessionId());    		
    	}

        
    	RequestParams params = new RequestParams();
    	
    	params.put("phone", activity.usernameEdit.getText().toString().trim());
    	
    	try{
    		String url = activity.app.getBaseUrl()+"user_phonecodeA.do";
    		System.out.println("url:"+url);
    		c.post(url, params, new RegisterPhoneCodeHandler(activity));
    	}catch(Exception e){
        	e.printStackTrace();
        }
    	
    	// The countdown starts as soon as the request is queued, not when it succeeds, and the
    	// button stays unclickable until the task ends.
    	countdown = activity.app.getCountdownSeconds();
    	activity.phoneCodeButton.setClickable(false);
    	activity.phoneCodeButton.setBackgroundResource(R.drawable.shape_corner_deepgrey);
        SendCodeCountdownTask countdownCounter = new SendCodeCountdownTask(this);
        
        handler.post(countdownCounter);
    	
	}
	
	

}
