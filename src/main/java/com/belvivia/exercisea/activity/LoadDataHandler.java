/*
 * Handles the reply that loads a problem into FinishZtkcEssayActivity. The body is decoded as
 * UTF-8, trimmed, HTML-unescaped and passed through convertBrToNewline before any parsing. Unless
 * it contains the login-failure text, the handler copies the list, the explanation flag, the
 * paper, neighbour, feedback, note and explanation fields, the session id, and the three problem
 * and collect ids onto the activity. It then calls the show method for each problem id found.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;
import org.apache.http.Header;

/**
 * 加载试卷信息请求响应
 * */
public class LoadDataHandler extends AsyncHttpResponseHandler {
	final FinishZtkcEssayActivity activity;

	public LoadDataHandler(FinishZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				// The unescaping happens once here, so every field read below sees decoded text,
				// whereas CollectStatusHandler parses the raw body.
				String responseString = ExerciseUtils.convertBrToNewline(
						StringEscapeUtils.unescapeHtml(new String(responseBody, "utf-8").trim()));

				if (responseString.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",
							activity.activity);
				} else {
					System.out.println(responseString);
					//获取listview列表的内容
					activity.resultList = activity.parseFenleiList(responseString);
					// AnswerAdapter later uses expVisible to decide whether to show the right and
					// wrong marks.
					activity.expVisible = ExerciseUtils.getElementText(
							responseString, "prodone");
					//试卷id
					activity.userPaperId = ExerciseUtils.getElementText(
							responseString, "iduserpaper");
					//上一页的id
					activity.prevId = ExerciseUtils.getElementText(
							responseString, "prepro");
					//下一页的id
					activity.nextId = ExerciseUtils.getElementText(
							responseString, "nextpro");
					//反馈
					activity.feedback = ExerciseUtils.getElementText(
							responseString, "errormodifyContent");
					//笔记
					activity.noteContent = ExerciseUtils.getElementText(
							responseString, "note");
					//解析
					activity.expContent = ExerciseUtils.getElementText(
							responseString, "expcontent");
					String sessionStr = ExerciseUtils
							.parseSessionId(responseString);
					if (!sessionStr.equals("0"))
						activity.app.setSessionId(sessionStr);

					activity.singleProId = activity.parseSingleId(responseString);
					activity.multiProId = activity.parseMultiId(responseString);
					activity.essayProId = activity.parseEssayId(responseString);
					
					activity.singleCollectId = ExerciseUtils.getElementText(
							responseString, "idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(
							responseString, "idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(
							responseString, "idessaycollect");
					// All fields are assigned before any show call. If several ids are non-null,
					// each matching view is shown, in the order single, multi, essay.
					if (activity.singleProId != null) {
						activity.showSingle(responseString);
					}
					if (activity.multiProId != null) {
						activity.showMulti(responseString);
					}
					if (activity.essayProId != null) {
						activity.showEssay(responseString);
					}

				}
			} catch (Exception e1) {
				e1.printStackTrace();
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
