/*
 * Handles the HTTP response to a classification-list request made for AddFenleiDialogFragment2. On
 * status 200 without the login-failure text, it parses the list, stores a new session id, hands
 * the list to the essay activity, opens FenleiSelectDialogFragment and closes the current dialog.
 * Other statuses and transport failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ClassifyLoadHandler extends AsyncHttpResponseHandler {
	final AddFenleiDialogFragment2 classifyFragment;
	public ClassifyLoadHandler(AddFenleiDialogFragment2 classifyFragment){
		this.classifyFragment = classifyFragment;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content;
		// Only 200 counts as success; any other status reaching onSuccess gets the same network
		// toast as a failure.
		if (statusCode == 200) {    //请求数据成功
			try {
				// The body is decoded as UTF-8 and trimmed before the login check and the parsing.
				content = new String(responseBody, "utf-8").trim();
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",classifyFragment.activity);
				} else {
					System.out.println(content);
					ArrayList fenleiList = classifyFragment.parseFenleiList(content);
					String sessionId = ExerciseUtils.parseSessionId(content);
					// parseSessionId must not return null, since equals is called on its result.
					if(!sessionId.equals("0"))classifyFragment.app.setSessionId(sessionId);    //sessionId不为0时设置JSESSIONID
					classifyFragment.essayActivity.setResultList(fenleiList);
					// The selection dialog is shown before the current dialog is dismissed. By
					// then the activity already holds the parsed list.
					FenleiSelectDialogFragment fenleiSelectdialog = new FenleiSelectDialogFragment();
					fenleiSelectdialog.show(classifyFragment.getFragmentManager(), "FenleiFinishZtkcDialog");
					classifyFragment.dialog.dismiss();    //退出分类对话框				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { 
			ExerciseUtils.showToast("请检查网络!",classifyFragment.activity);
		}
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", classifyFragment.activity);
	}
}
