/*
 * Handles the server's reply to a password change made with a phone code. It decodes the body as
 * UTF-8 and reads the modifyPwdPhonecodeflag and hint elements. The flag picks between showing the
 * server's hint in red and showing a success message in green.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class ModifyPwdResponseHandler2 extends AsyncHttpResponseHandler {

	final SyForgetpwdActivity activity;

	public ModifyPwdResponseHandler2(SyForgetpwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			String response;
			try {
				response = new String(responseBody, "utf-8").trim();
				System.out.println(response);
				String modifyPwdPhonecodeflag = ExerciseUtils.getElementText(response,"modifyPwdPhonecodeflag");
				String hint = ExerciseUtils.getElementText(response,"hint");
				// "0" shows the hint only if one came back; "1" reports success; any other flag
				// changes nothing on screen.
				if (modifyPwdPhonecodeflag.equals("0")) {
					if(hint!=null){
						ExerciseUtils.showToast(hint,activity.activity);
						activity.hintText.setTextColor(Color.parseColor("red"));
						activity.hintText.setText(hint);
					 }
				}else if(modifyPwdPhonecodeflag.equals("1")){
					 ExerciseUtils.showToast("密码修改成功!",activity.activity);
					 activity.hintText.setTextColor(Color.parseColor("green"));
					 activity.hintText.setText("密码修改成功!");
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
