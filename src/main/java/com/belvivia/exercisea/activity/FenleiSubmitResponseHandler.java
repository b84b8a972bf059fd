/*
 * Handles the HTTP reply to a category submission made from AddFenleiDialog2. A 200 reply without
 * the login-failure marker is parsed into a category list, which goes to the host activity; a
 * non-"0" session id is stored on the app. The handler then opens a FenleiDialogFragment3 and
 * closes the submitting dialog. Failure callbacks, non-200 codes and parse exceptions each end in
 * a toast on the host activity.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class FenleiSubmitResponseHandler extends AsyncHttpResponseHandler {

	final AddFenleiDialog2 activity;

	public FenleiSubmitResponseHandler(AddFenleiDialog2 activity) {		
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200){
			try {
				String response = new String(responseBody,"utf-8").trim();
				
				// A body that contains the login-failure text gets a bad-credentials toast, and
				// neither the list nor the session is touched.
				if(response.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!",activity.hostActivity);					
				}
				else{					
					
					System.out.println(response);
					
					ArrayList fenleis = activity.parseFenleiList(response);		
					String sessionId = ExerciseUtils.parseSessionId(response);
					// A session id of "0" is not stored, so the app keeps its previous session in
					// that case.
					if (!sessionId.equals("0")){						
						activity.app.setSessionId(sessionId);
					}
					activity.hostActivity.setItems(fenleis);
					// The follow-up dialog is shown before the submitting dialog is dismissed, and
					// both go through the activity's fragment manager.
					FenleiDialogFragment3 dialog = new FenleiDialogFragment3();
					dialog.show(activity.getFragmentManager(), "FenleiWrongDialog");
					activity.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExerciseUtils.showToast("数据解析失败!", activity.hostActivity);
			}
			
		}
		else {
			ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
		}		
	}

}
