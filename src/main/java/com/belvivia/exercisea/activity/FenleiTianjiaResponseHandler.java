/*
 * Handles the reply to adding or removing a question from a category on FenleiTianjiaActivity. The
 * body is HTML-unescaped and its br tags are turned into newlines before the login-failure check.
 * Then any new session id is stored and the tapped button's label is flipped.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.commons.lang.StringEscapeUtils;

public class FenleiTianjiaResponseHandler extends AsyncHttpResponseHandler {

	final FenleiTianjiaActivity activity;

	public FenleiTianjiaResponseHandler(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String response = new String(responseBody, "utf-8").trim();
				response = StringEscapeUtils.unescapeHtml(response);
				response = ExerciseUtils.convertBrToNewline(response);
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(response);
					String str = ExerciseUtils.parseSessionId(response);
					if (!str.equals("0"))
						activity.app.setSessionId(str);
					
				// The label flips whenever the reply lacks the failure text: "添加" becomes "已添加",
				// and any other label becomes "添加". noteView is the view that
				// UpdateFenleiClickListener stored before posting.
				if(activity.noteView.getText().equals("添加"))
					activity.noteView.setText("已添加");
				else
					activity.noteView.setText("添加");
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!",activity.activity);
	}
	

}
