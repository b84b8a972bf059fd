/*
 * Handles the server reply for a question's details. The body is decoded as UTF-8, HTML-unescaped
 * and has br tags turned into newlines. A reply containing the login-failure text shows a toast.
 * Otherwise tagged values are copied into the shared QuestionDetailDialog's fields, the app
 * session id may be updated, and then the show method runs for each question kind whose id element
 * was found.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ZtlxResponseHandler extends AsyncHttpResponseHandler {

		final QuestionDetailDialog fragment;
		
		public ZtlxResponseHandler(QuestionDetailDialog fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = "";
			// Only status 200 is parsed; any other success code gets the same network toast as
			// onFailure.
			if (statusCode == 200) {
				try {
					result = new String(responseBody, "utf-8");
					result = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(result.trim());
					result = ExerciseUtils.convertBrToNewline(result);   
					// This branch leaves every dialog field untouched.
					if (result.contains("登录失败")){
						ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
					}else{
						System.out.println(result);
						fragment.expVisible = ExerciseUtils.getElementText(result, "prodone");
						fragment.paperId = ExerciseUtils.getElementText(result, "iduserpaper");
						fragment.noteContent = ExerciseUtils.getElementText(result, "note");
						fragment.questionType = ExerciseUtils.getElementText(result, "expcontent");
						
						String sessionId = ExerciseUtils.parseSessionId(result);
						// A parsed id of "0" keeps the stored session id.
						if (!sessionId.equals("0")){
							fragment.app.setSessionId(sessionId);
						}
							
						
						fragment.singleProId = ExerciseUtils.getElementText(result, "idsinglepro");
						fragment.multiProId = ExerciseUtils.getElementText(result, "idmultipro");
						fragment.essayProId = ExerciseUtils.getElementText(result, "idessaypro");
						
						// The three checks are independent, so a reply with several id elements
						// runs several show methods, all after the fields above are set.
						if (fragment.singleProId != null)
						fragment.showSingle(result);
						if (fragment.multiProId != null)
						fragment.showMulti(result);
						if (fragment.essayProId != null)
						fragment.showEssay(result);
					}
				} catch (Exception e) {
					// Exceptions from decoding, parsing or any show method all end in the
					// load-failure toast.
					e.printStackTrace();
					ExerciseUtils.showToast("数据加载失败!", fragment.activity);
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
