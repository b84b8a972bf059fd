/*
 * Processes the reply to a barcode request for TuiguangErweimaActivity. The UTF-8 body is trimmed,
 * HTML-unescaped and has its br tags turned into newlines. Unless the body signals a login
 * failure, the handler then refreshes the session id and reads the imgpathBarcode element. That
 * path is saved on the app's user info and passed to activity.showImage.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

/**
 * 生成条形码
 */
public class TuiguangErweimaBarcodeHandler extends AsyncHttpResponseHandler {

	final TuiguangErweimaActivity activity;
	
	public TuiguangErweimaBarcodeHandler(TuiguangErweimaActivity activity) {		
		super();
		this.activity = activity;		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200){
			try {
				//勿删				
				String response = new String(responseBody,"utf-8").trim();
				// Unescaping runs before the login-failure check and the element lookup, so both
				// of them match against the decoded text.
				response = StringEscapeUtils.unescapeHtml(response);
				response = ExerciseUtils.convertBrToNewline(response);
				
				if(response.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);					
				}
				else{						
					
					System.out.println(response);
					
					// 解析sessionid
					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0")) {						
						activity.app.setSessionId(sessionId);
					}
					
					String strImgTag = "imgpathBarcode";
					// The lookup's result is stored on the user info and passed to showImage
					// without any check.
					String imgurl = ExerciseUtils.getElementText(response, strImgTag);
					activity.app.getUserInfo().setImgPathBarcode(imgurl);
					
					activity.showImage(imgurl);
				}
			} catch (Exception e) {
				// Failures after the status check are only printed, and no toast is shown.
				e.printStackTrace();
			}
			
		}
		else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}		
	}

}
