/*
 * Handles the server's answer to the phone check that PhoneFocusListener sends. It decodes the
 * body as UTF-8 and reads the checkPhoneExist element. The value "1" clears the hint and turns the
 * input black; any other value turns the input red and picks a message from the length of the
 * typed number. It records the message and hint mode in the activity's shared fields.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class CheckPhoneResponseHandler extends AsyncHttpResponseHandler {
	final SyForgetpwdActivity activity;

	public CheckPhoneResponseHandler(SyForgetpwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			String response;
			try {
				response = new String(responseBody, "utf-8").trim();
				System.out.println(response);
				String phoneTotal = ExerciseUtils.getElementText(response,"checkPhoneExist");
				// Only "1" counts as a registered number; every other value falls through to the
				// length checks.
				if (phoneTotal.equals("1")) {
					activity.hintText.setText("");
					activity.hintMode=false;
					activity.phoneInput.setTextColor(Color.parseColor("#000000"));
				} else {
					// Eleven digits show the not-registered message and set hintMode; 1 to 10 or
					// more than 11 characters show the wrong-length message and leave hintMode
					// unchanged; empty input shows nothing.
					if (activity.phoneInput.getText().toString().trim().length() == 11) {
						// 手机号不存在
						ExerciseUtils.showToast("该手机号未注册!",activity.activity);
						activity.hintText.setText("该手机号未注册!");
						activity.phoneInput.setTextColor(Color.parseColor("red"));
						activity.hintMessage="该手机号未注册!";
						activity.hintMode=true;
					} else if(activity.phoneInput.getText().toString().trim().length()>0) {
						activity.phoneInput.setTextColor(Color.parseColor("red"));
						ExerciseUtils.showToast("该手机号位数不对!",activity.activity);
						activity.hintText.setText("该手机号位数不对!");
						activity.hintMessage="该手机号位数不对!";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
