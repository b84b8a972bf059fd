/*
 * Handles the reply to a publish or unpublish request for the collection. It reads successFlag and
 * errorInfo from the processed body and sets singleTabView's label and a toast to match. The label
 * is taken from the server's flag rather than toggled locally, so it follows what the server
 * reports.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class ShoucangPublishHandler extends AsyncHttpResponseHandler {
	final SyShoucangEssayActivity activity;

	public ShoucangPublishHandler(SyShoucangEssayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			String response = null;
			try {
				response = new String(responseBody, "utf-8");
				String xmlString = StringEscapeUtils.unescapeHtml(response.trim());
				xmlString = ExerciseUtils.convertBrToNewline(xmlString);
				if (xmlString.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(xmlString);
					String sess = ExerciseUtils.parseSessionId(xmlString);
					if (!sess.equals("0")) {
						activity.app.setSessionId(sess);
					}
					// A null result from either lookup would throw on equals below and end in the
					// catch, which only prints the error.
					String successFlag = ExerciseUtils.getElementText(
							xmlString, "successFlag");
					String errorInfo = ExerciseUtils.getElementText(xmlString,
							"errorInfo");
					// 1: published, 2: publication cancelled, 0: error
					if (successFlag.equals("1"))
					{
						activity.singleTabView.setText("取消发布到广场");
						ExerciseUtils.showToast("发布成功!",activity.activity);
					}
					else if (successFlag.equals("2"))
					{
						activity.singleTabView.setText("发布收藏夹广场");
						ExerciseUtils.showToast("取消发布成功!",activity.activity);
					}
					else if (successFlag.equals("0"))
					{
						ExerciseUtils.showToast(errorInfo,activity.activity);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
