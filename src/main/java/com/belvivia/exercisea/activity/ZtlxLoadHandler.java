/*
 * Turns the server's question-page reply into activity state and then shows the question. The body
 * is decoded as UTF-8, then HTML entities are unescaped and br tags become newlines, all before
 * any check or parse. This way every field below is read from the converted text. After the
 * login-failure check, it fills the activity's category list, flags, ids, navigation queries and
 * texts, refreshes the session id, and records this paper as the last one. Finally it calls the
 * show method for each question type present.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.AnswerRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ZtlxLoadHandler extends AsyncHttpResponseHandler {
	
	final DoproZtlxEssayActivity activity;

	public ZtlxLoadHandler(DoproZtlxEssayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String result = new String(responseBody, "utf-8").trim();
				String converData = StringEscapeUtils.unescapeHtml(result);
				converData = ExerciseUtils.convertBrToNewline(converData);
				
				if(converData.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!", activity.hostActivity);
				}else{
					System.out.println(converData);
					activity.cachedList = ExerciseUtils.parseCategories(converData);
					// showExpFlag comes from the prodone element, and ZtlxAnswerAdapter compares
					// it with "true" to decide whether to color options by status.
					activity.showExpFlag = ExerciseUtils.getElementText(converData, "prodone");
					activity.userPaperId = ExerciseUtils.getElementText(converData, "iduserpaper");
					activity.prevQuery = ExerciseUtils.getElementText(converData, "prepro");
					activity.nextQuery = ExerciseUtils.getElementText(converData, "nextpro");
					activity.jiucuoText = ExerciseUtils.getElementText(converData, "errormodifyContent");
					activity.noteText = ExerciseUtils.getElementText(converData, "note");
					activity.expContent = ExerciseUtils.getElementText(converData, "expcontent");
					
					String cookie=ExerciseUtils.parseSessionId(converData);
					if(!cookie.equals("0")){
						activity.app.setSessionId(cookie);
					}
					
					// A non-null id from each parse method marks that the reply holds a question
					// of that type, and the show calls at the end are chosen by these ids.
					activity.singleProId = activity.parseSingleProId(converData);
					activity.multiProId = activity.parseMultiProId(converData);
					activity.essayProId = activity.parseEssayProId(converData);
	
					activity.singleCollectId = ExerciseUtils.getElementText(converData,
							"idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(converData,
							"idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(converData,
							"idessaycollect");
	
	
					AnswerRecord record = new AnswerRecord();
					record.setPaperId(activity.paperId);
					// The last paper recorded in the application carries this paper id with user
					// paper type "l".
					record.setUserPaperType("l");
					activity.app.setLastPaper(record);

					// The show calls come only after every field above is assigned. More than one
					// of them runs if the reply holds several question types.
					if (activity.singleProId != null) {
						activity.showSingle(converData);											
					}
					
					if (activity.multiProId != null) {
						activity.showMulti(converData);
					}
					if (activity.essayProId != null) {
						activity.showEssay(converData);	
					}
				}

			} catch (Exception e) {
				// Any exception in decoding, parsing or showing leads to the load-failed toast.
				// Fields assigned before the exception keep their new values.
				e.printStackTrace();
				ExerciseUtils.showToast("数据加载失败!", activity.hostActivity);
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
		}

	}


	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
	}
}
