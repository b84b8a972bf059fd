/*
 * Handles the HTTP reply that loads one exercise into ExerciseDetailDialog. The body is decoded as
 * UTF-8, HTML-unescaped and has its br tags turned into newlines. Named elements are then copied
 * into the dialog's fields before any show method runs, because those methods and the answer
 * adapter read them. A login-failure reply, a parse error, a non-200 status and a transport
 * failure each end in a different toast instead.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import org.apache.commons.lang.StringEscapeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ExerciseResponseHandler2 extends AsyncHttpResponseHandler {
	final ExerciseDetailDialog fragment;

	public ExerciseResponseHandler2(ExerciseDetailDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String response_data = new String(responseBody, "utf-8").trim();
				response_data = StringEscapeUtils.unescapeHtml(response_data);
				response_data = ExerciseUtils.convertBrToNewline(response_data);
				// A login failure is detected only by this text in the body, so no fields are
				// updated in that case.
				if (response_data.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
				} else {
					System.out.println(response_data);
					fragment.showExpFlag = ExerciseUtils.getElementText(response_data, "prodone");
					fragment.pendingText = ExerciseUtils.getElementText(response_data, "iduserpaper");
					fragment.noteContent = ExerciseUtils.getElementText(response_data, "note");
					fragment.unusedText = ExerciseUtils.getElementText(response_data, "expcontent");
					String jsessionID = ExerciseUtils.parseSessionId(response_data);
					// A parsed id of "0" is treated as no new session, and the stored session id
					// is kept.
					if (!jsessionID.equals("0")) {
						fragment.app.setSessionId(jsessionID);
					}
					fragment.singleProId = ExerciseUtils.getElementText(response_data, "idsinglepro");
					fragment.multiProId = ExerciseUtils.getElementText(response_data, "idmultipro");
					fragment.essayProId = ExerciseUtils.getElementText(response_data, "idessaypro");
					// The three checks are independent, so a reply with more than one question id
					// renders each kind in turn.
					if (fragment.singleProId != null) {
						fragment.showSingle(response_data);
					}
					if (fragment.multiProId != null) {
						fragment.showMulti(response_data);
					}
					if (fragment.essayProId != null) {
						fragment.showEssay(response_data);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExerciseUtils.showToast("题目加载失败!", fragment.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", fragment.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", fragment.activity);
	}

}
