package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles the reply to a verification-code request: it writes the returned phonecode text into the
 * registration screen's hint view and stores the returned sessionID in the application for later
 * requests.
 */
public class RegisterPhoneCodeHandler extends AsyncHttpResponseHandler {
	final SyRegisterActivity activity;
	public RegisterPhoneCodeHandler(SyRegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data,
			Throwable exception) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		if(statusCode == 200){
			try {
				String result = new String(data, "utf-8").trim();
				String phonecode = ExerciseUtils.getElementText(result, "phonecode");
				activity.hintText.setText(phonecode);
				//获取SessionId
				String sessionId = ExerciseUtils.getElementText(result, "sessionID");
				activity.app.setSessionId(sessionId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}


	
}
