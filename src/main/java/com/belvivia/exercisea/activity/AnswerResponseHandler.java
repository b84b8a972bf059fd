/*
 * Handles the reply to a question request made for a QuestionPreviewDialog. The body is decoded as
 * UTF-8, trimmed, HTML-unescaped and has br tags turned into newlines. It then either shows a
 * login-failure toast, or fills the dialog's fields from named elements and runs the matching
 * question loaders. A non-200 status and a transport failure both show the same network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class AnswerResponseHandler extends AsyncHttpResponseHandler {
		final QuestionPreviewDialog fragment;

		public AnswerResponseHandler(QuestionPreviewDialog fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] binaryData) {
			if (statusCode == 200) {
				try {
					String responsertndatab64 = new String(binaryData, "utf-8");
					String responsertnData = StringEscapeUtils.unescapeHtml(responsertndatab64.trim());// 去空格的操作
					String responsertnDatahasCookie = ExerciseUtils.convertBrToNewline(responsertnData);
					if (responsertnDatahasCookie.contains("登录失败")) {
						ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
					} else {
						System.out.println(responsertnDatahasCookie);
						fragment.expImageVisible = ExerciseUtils.getElementText(responsertnDatahasCookie, "prodone");// 取得显示是否做过的标志
						fragment.paperId = ExerciseUtils.getElementText(responsertnDatahasCookie, "iduserpaper");
						fragment.noteContent = ExerciseUtils.getElementText(responsertnDatahasCookie, "note");
						fragment.proText = ExerciseUtils.getElementText(responsertnDatahasCookie, "expcontent");
						String istrueSession = ExerciseUtils.parseSessionId(responsertnDatahasCookie);
						// A parsed session id of "0" leaves the stored one in place; any other
						// value replaces the app's session id used by later requests, such as the
						// answer image loads.
						if (!istrueSession.equals("0")) {
							fragment.app.setSessionId(istrueSession);// 设置最新的jdessionId
						}

						fragment.singleProId = ExerciseUtils.getElementText(responsertnDatahasCookie, "idsinglepro");// 取得当前单选题id
						fragment.multiProId = ExerciseUtils.getElementText(responsertnDatahasCookie, "idmultipro");// 取得当前多选题id
						fragment.essayProId = ExerciseUtils.getElementText(responsertnDatahasCookie, "idessaypro");// 取得当前问答题id

						// The three checks are independent, so every id element present triggers
						// its loader, in single, multi, essay order.
						if (fragment.singleProId != null) {
							fragment.loadSingleQuestion(responsertnDatahasCookie);
						}

						if (fragment.multiProId != null) {
							fragment.loadMultiQuestion(responsertnDatahasCookie);
						}

						if (fragment.essayProId != null) {
							fragment.loadEssayQuestion(responsertnDatahasCookie);
						}
					}
				} catch (Exception e) {
					// Exceptions from decoding or from the loaders are only printed; fields
					// already assigned above stay set.
					e.printStackTrace();
				}
			} else {
				ExerciseUtils.showToast("请检查网络!", fragment.activity);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] binaryData, Throwable error) {
			ExerciseUtils.showToast("请检查网络!", fragment.activity);
		}
	}
