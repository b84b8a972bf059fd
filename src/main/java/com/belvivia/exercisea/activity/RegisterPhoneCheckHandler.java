package com.belvivia.exercisea.activity;

import android.graphics.Color;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Handles the reply to checking whether the entered phone number may register. It sets the
 * screen's status to 1 for an already registered number, 2 for an invited number and 0 otherwise,
 * together with the hint, toast, message and referral field state.
 */
public class RegisterPhoneCheckHandler  extends AsyncHttpResponseHandler {
	final SyRegisterActivity activity;
	public RegisterPhoneCheckHandler(SyRegisterActivity activity){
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
				System.out.println(result);
				String checkPhoneExist = ExerciseUtils.getElementText(result, "checkPhoneExist");
				// Status 1 clears and re-enables the referral field, so a value filled in by an
				// earlier status-2 reply does not remain.
				if(checkPhoneExist.equals("1")){//手机号已注册
					ExerciseUtils.showToast("该手机号已注册!", activity.activity);
					activity.hintText.setText("该手机号已注册!");
					activity.usernameEdit.setTextColor(Color.parseColor("red"));
					activity.statusMessage = "该手机号已注册!";
					activity.status = 1;
					activity.referralEdit.setText("");
					activity.referralEdit.setEnabled(true);
				}else if(checkPhoneExist.equals("2")){//该手机号用户已被邀请
					activity.usernameEdit.setTextColor(Color.parseColor("#000000"));
					ExerciseUtils.showToast("该手机号用户已被邀请!", activity.activity);
					activity.hintText.setText("该手机号用户已被邀请!");
					activity.statusMessage = "该手机号用户已被邀请!";
					activity.status = 2;
					//这里获取推荐码，放入邀请码输入框
					String invitecodeResult = ExerciseUtils.getElementText(result, "invitecode");
					activity.referralEdit.setText(invitecodeResult);
					activity.referralEdit.setEnabled(false);
				}else {
					activity.referralEdit.setText("");
					activity.referralEdit.setEnabled(true);
					activity.hintText.setText("");
					activity.status = 0;
					//进一步做手机号位数校验
					if(activity.usernameEdit.getText().toString().trim().length() == 11){
						activity.usernameEdit.setTextColor(Color.parseColor("#000000"));
					}else if(activity.usernameEdit.getText().toString().trim().length() > 0){
						activity.usernameEdit.setTextColor(Color.parseColor("red"));
						ExerciseUtils.showToast("该手机号位数不对!", activity.activity);
						activity.hintText.setText("该手机号位数不对!");
						activity.statusMessage = "该手机号位数不对!";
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
