package com.belvivia.exercisea.activity;

import android.graphics.Color;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles the server's reply to a referral phone-or-code lookup on the registration screen,
 * updating its hint text, the referral field's colour and its status fields.
 */
public class InviteCodeCheckHandler extends AsyncHttpResponseHandler {
	final SyRegisterActivity activity;
	public InviteCodeCheckHandler(SyRegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data,
			Throwable exception) {
		// A failed request and a non-200 reply both show the same network toast and leave the
		// status unchanged.
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		if(statusCode == 200){
			try {
				String result = new String(data, "utf-8").trim();
				System.out.println(result);
				String checkPhoneExist = ExerciseUtils.getElementText(result, "checkPhoneExist");
				// A value of "1" clears the hint and sets status 0. Any other value marks the
				// referral invalid with status 1, but only when the referral field holds non-blank
				// text, so an empty field leaves the status and message as they were.
				if(checkPhoneExist.equals("1")){//推荐手机号或推荐码存在
					activity.hintText.setText("");
					activity.referralEdit.setTextColor(Color.parseColor("#000000"));
					activity.status = 0;
					
				}else {
					if(activity.referralEdit.getText().toString().trim().length() > 0){
						activity.hintText.setText("该推荐手机号或推荐码不存在!");
						activity.status = 1;
						activity.statusMessage="该推荐手机号或推荐码不存在!";
						ExerciseUtils.showToast("该推荐手机号或推荐码不存在!", activity.activity);
						activity.referralEdit.setTextColor(Color.parseColor("red"));
					}
				}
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
