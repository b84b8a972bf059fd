/*
 * Handles the server reply to a collect request for the current question. A 200 reply without the
 * login-failure marker refreshes the session id and stores the single, multi and essay collect ids
 * on the activity. It then relabels the collect button for each question type the activity holds
 * and opens a FenleiDialog. Other status codes and request failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ZtlxCollectHandler extends AsyncHttpResponseHandler {
	
	final DoproZtlxEssayActivity activity;

	public ZtlxCollectHandler(DoproZtlxEssayActivity activity) {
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
					// A value of "0" leaves the stored session id unchanged, and any other value
					// replaces it.
					if(!cookie.equals("0")){
						activity.app.setSessionId(cookie);
					}
					
					activity.singleCollectId = ExerciseUtils.getElementText(result,
							"idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(result,
							"idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(result,
							"idessaycollect");
	
					if (activity.singleProId != null) {
						activity.singleCollect.setText("已收藏");
					}
					if (activity.multiProId != null) {
						activity.multiCollect.setText("已收藏");
					}
					if (activity.essayProId != null) {
						activity.essayCollect.setText("已收藏");
					}
					FenleiDialog dialog = new FenleiDialog();
					dialog.show(activity.getFragmentManager(),
							"FenleiDialog");
	
				}
			} catch (Exception e) {
				// Decoding or parsing errors are only printed, so no toast is shown and the dialog
				// is not opened.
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
