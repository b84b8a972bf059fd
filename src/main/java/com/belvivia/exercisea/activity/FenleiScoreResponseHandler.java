/*
 * Handles the reply to a score submission. On status 200 without the login-failure text, it stores
 * a returned session id other than "0" and shows a success toast. Unlike the other reply handlers,
 * it does not print the body. A non-200 status or a transport failure shows the network toast, and
 * nothing on screen is refreshed.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class FenleiScoreResponseHandler extends AsyncHttpResponseHandler {

	private final DoproFenleiEssayActivity activity;
	
	public FenleiScoreResponseHandler(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == HttpStatus.SC_OK) {
			try {
				String content = new String(responseBody, "utf-8").trim();
				// ------------------------------------------------------------------------
				// 处理返回的xml文本
				// ------------------------------------------------------------------------

				String errorMsg = "登录失败";
				// A failed login returns before the session update and the success toast.
				if (content.contains(errorMsg)) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activityContext);
					return;
				}
				String newSessid = ExerciseUtils.parseSessionId(content); // 解析sessionid
				
				if(!newSessid.equals("0")) { // 如果请求成功，需要对session判断更新
					activity.app.setSessionId(newSessid);
				}
				
				// The success toast comes after the session update, so an exception thrown while
				// parsing the session suppresses it.
				ExerciseUtils.showToast("评分成功！", activity.activityContext);
				
			} catch (Exception e) {
				// An exception is only printed, so the user sees neither toast.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activityContext);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activityContext);
	}
}
