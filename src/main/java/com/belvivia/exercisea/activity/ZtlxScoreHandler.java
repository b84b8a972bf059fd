/*
 * Handles the reply to an essay score submission. A 200 reply without the login-failure marker
 * refreshes the stored session id and shows a success toast. A login-failure reply shows a
 * credentials toast, and other status codes or request failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ZtlxScoreHandler extends AsyncHttpResponseHandler{
	
	final DoproZtlxEssayActivity activity;

	public ZtlxScoreHandler(DoproZtlxEssayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String result = new String(responseBody, "utf-8").trim();
				if(result.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!", activity.hostActivity);
				}else{
					
					String cookie=ExerciseUtils.parseSessionId(result);
					if(!cookie.equals("0")){
						activity.app.setSessionId(cookie);
					}
					
					ExerciseUtils.showToast("评分成功！", activity.hostActivity);
				}
			} catch (Exception e) {
				// Decoding errors are only printed, and no toast is shown.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
	}
	
}
