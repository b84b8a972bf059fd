/*
 * Parses the server page for one question and loads it into DoproZtkcEssayActivity. The body is
 * decoded as UTF-8, its HTML entities are unescaped and br markup is converted before any field is
 * read, so every later getElementText sees the converted text. Fields are filled in a fixed order:
 * classification list, display flag and navigation ids, session id, question ids, then collection
 * ids. After that the last-paper record is saved, and the show method for each present question
 * type renders the question.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;

import com.belvivia.exercisea.model.AnswerRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class LoadPaperResponseHandler extends AsyncHttpResponseHandler {
	final DoproZtkcEssayActivity activity;

	public LoadPaperResponseHandler(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

		if (statusCode == 200) {
			try {
				String response = new String(responseBytes, "utf-8").trim();
				// Entities are unescaped first, so markup written as entities reaches
				// convertBrToNewline as literal tags.
				response = ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(response));

				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(response);

					activity.items = activity.parseFenleiList(response);

					// showExp keeps the raw prodone text, and AnswerListAdapter shows its marker
					// icons only when this equals "true".
					activity.showExp = ExerciseUtils.getElementText(response,
							"prodone");
					activity.userPaperId = ExerciseUtils.getElementText(response,
							"iduserpaper");
					activity.prevId = ExerciseUtils.getElementText(response, "prepro");
					activity.nextId = ExerciseUtils.getElementText(response, "nextpro");
					activity.jiucuoValue = ExerciseUtils.getElementText(response,
							"errormodifyContent");
					activity.noteContent = ExerciseUtils.getElementText(response,
							"note");
					activity.expContent = ExerciseUtils.getElementText(response,
							"expcontent");


					String sessionid = ExerciseUtils.parseSessionId(response);
					if (!sessionid.equals("0")) {
						activity.app.setSessionId(sessionid);
					}

					// These three ids decide below which show methods run, and more than one can
					// run if several parse to non-null.
					activity.singleProId = activity.parseSingleProId(response);
					activity.multiProId = activity.parseMultiProId(response);
					activity.essayProId = activity.parseEssayProId(response);

					activity.singleCollectId = ExerciseUtils.getElementText(response,
							"idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(response,
							"idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(response,
							"idessaycollect");

					// The record, with type "k" and the activity's paperId, is saved as the last
					// paper before rendering, so it is stored even if a show method throws.
					AnswerRecord record = new AnswerRecord();
					record.setPaperId(activity.paperId);
					record.setUserPaperType("k");

					activity.app.setLastPaper(record);

					if (activity.singleProId != null) {

						activity.showSingle(response);


					}

					if (activity.multiProId != null) {

						activity.showMulti(response);


					}

					if (activity.essayProId != null) {

						activity.showEssay(response);


					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the other handlers, a parse or render failure here also shows a
				// load-failure toast.
				ExerciseUtils.showToast("试题加载失败!", activity.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
