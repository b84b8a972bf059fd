/*
 * Handles a reply that empties the search screen's history grid. After the shared decode, login
 * check and session update, it clears activity.historyItems and gives historyGrid a new
 * SousuoGridAdapter, which then has no cells. Nothing in the body beyond the login text and
 * session id is read.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class SousuoResponseHandler extends AsyncHttpResponseHandler {
	final SySousuoActivity activity;

	public SousuoResponseHandler(SySousuoActivity activity) {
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
					// The list is cleared first, so the new adapter reports a count of zero and
					// the grid rebuilds empty.
					activity.historyItems.clear();
					activity.historyGrid.setAdapter(new SousuoGridAdapter(
							activity));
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
