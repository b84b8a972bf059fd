/*
 * Handles the essay list response for SyZtlxEssayActivity. A 200 body without the login-failure
 * marker is parsed into essays, a non-"0" session id is stored on the app, and a new
 * SyZtlxEssayAdapter is attached to the list view. Failure callbacks and other status codes show a
 * network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class SyZtlxEssayResponseHandler extends AsyncHttpResponseHandler {

	final SyZtlxEssayActivity activity;
	

	public SyZtlxEssayResponseHandler(SyZtlxEssayActivity activity) {		
		super();
		this.activity = activity;		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
		ExerciseUtils.showToast("请检查网络!",activity.activity);
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200){
			try {
				String response = new String(responseBody,"utf-8").trim();
				
				// A body that contains the login-failure text gets a bad-credentials toast and
				// leaves the essays as they were.
				if(response.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);					
				}
				else{					
					System.out.println(response);

					activity.essays = activity.parseEssays(response);
					//取出sessionId
					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0")){						
						activity.app.setSessionId(sessionId);
					}
					
					// A new adapter is set after essays is replaced, since the adapter reads
					// that list on each call.
					activity.listView.setAdapter(
							new SyZtlxEssayAdapter(activity)							
							);
					
				}
			} catch (Exception e) {
				// Parse errors are only printed, without a toast, so the list keeps showing its
				// previous contents.
				e.printStackTrace();
			}
			
		}
		else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}		
	}

}
