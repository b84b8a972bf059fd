/*
 * Handles the reply to the jiucuo list query. A 200 reply without the login-failure text updates
 * the session id. The decoded body then goes to the activity's single, multi or essay page method
 * according to selectedType. Any other status or a transport failure shows a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.commons.lang.StringEscapeUtils;

public class JiucuoQueryResponseHandler extends AsyncHttpResponseHandler {
	final SyJiucuoEssayActivity activity;

	public JiucuoQueryResponseHandler(SyJiucuoEssayActivity activity) {
		super();
		this.activity = activity;

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == HttpStatus.SC_OK) {
			String response;
			try {
				// Here the body is trimmed before unescaping and br conversion, so newlines
				// produced from leading or trailing br tags remain in the text.
				response = new String(responseBody, "utf-8").trim();
				response = StringEscapeUtils.unescapeHtml(response);
				response = ExerciseUtils.convertBrToNewline(response);
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(response);

					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0"))
						activity.application.setSessionId(
								sessionId);
					// The checks are separate ifs on distinct strings, so at most one page method
					// runs. An unknown type gets only the session update.
					if (activity.selectedType.equals("single")) {
						activity.showSingleListPage(response);

					}

					if (activity.selectedType.equals("multi")) {
						activity.showMultiPage(response);

					}
					if (activity.selectedType.equals("essay")) {
						activity.showEssayPage(response);

					}

				}
			} catch (Exception e) {
				// Exceptions from parsing or page building are printed, without a toast.
				e.printStackTrace();
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
