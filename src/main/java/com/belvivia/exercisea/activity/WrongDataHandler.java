/*
 * Loads one question for DoproZtlxEssayWrongActivity from the server reply. Before parsing, the
 * UTF-8 body is trimmed, HTML-unescaped and passed through convertBrToNewline. The handler then
 * copies categories, paging urls, note, explanation, correction text and collect ids into the
 * activity's fields. Last, it renders each question kind whose id parsed as non-null through
 * loadSingle, loadMulti or loadEssay, using the same response.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class WrongDataHandler extends AsyncHttpResponseHandler {
	final DoproZtlxEssayWrongActivity activity;

	public WrongDataHandler(DoproZtlxEssayWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int responseCode, Header[] headers,
			byte[] responseBody) {
		if (responseCode == 200) {
			try {
				String response = new String(responseBody, "utf-8")
						.trim();
				// Unescaping runs before the login-failure check and before every field read, so
				// all extracted text is already unescaped.
				response = StringEscapeUtils.unescapeHtml(response);
				response = ExerciseUtils.convertBrToNewline(response);
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",
							activity.activity);
				} else {
					System.out.println(response);

					activity.items = activity.parseCategories(response);

					activity.showAnswer = ExerciseUtils
							.getElementText(response, "prodone");

					activity.userPaperId = ExerciseUtils
							.getElementText(response, "iduserpaper");
					activity.prevUrl = ExerciseUtils.getElementText(
							response, "prepro");
					activity.nextUrl = ExerciseUtils.getElementText(
							response, "nextpro");
					activity.jiucuoValue = ExerciseUtils
							.getElementText(response,
									"errormodifyContent");
					activity.noteText = ExerciseUtils.getElementText(
							response, "note");
					activity.expContent = ExerciseUtils
							.getElementText(response, "expcontent");
					// A session id of "0" is not stored.
					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0")) {
						activity.app.setSessionId(sessionId);
					}
					activity.singleProId = activity.parseSingleProId(response);
					activity.multiProId = activity.parseMultiProId(response);
					activity.essayProId = activity.parseEssayProId(response);
					activity.singleCollectId = ExerciseUtils
							.getElementText(response,
									"idsinglecollect");
					activity.multiCollectId = ExerciseUtils
							.getElementText(response,
									"idmulticollect");
					activity.essayCollectId = ExerciseUtils
							.getElementText(response,
									"idessaycollect");
					// If more than one id parses as non-null, more than one kind is loaded from a
					// single response.
					if (activity.singleProId != null) {
						activity.loadSingle(response);
					}
					if (activity.multiProId != null) {
						activity.loadMulti(response);
					}
					if (activity.essayProId != null) {
						activity.loadEssay(response);
					}

				}

			} catch (Exception e) {
				// Here a parse or load exception also shows a data-load toast, whereas the other
				// handlers only print it.
				e.printStackTrace();
				ExerciseUtils.showToast("数据加载失败!", activity.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}

	}

	@Override
	public void onFailure(int responseCode, Header[] headers,
			byte[] responseBody, Throwable data) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
