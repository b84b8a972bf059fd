/*
 * Parses the page returned when a question set is loaded and fills the activity's state from it.
 * The reply is decoded as UTF-8, trimmed, HTML-unescaped, and its br markers are turned into
 * newlines before any field is read. Ids, navigation links, note texts, categories and category
 * link lists are then stored on the activity. Last, each question type whose id is present is
 * opened through the activity's static openSingle, openMulti or openEssay, which receive the same
 * processed text. A failure at any step shows a retry toast, and network problems show a network
 * toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import org.apache.commons.lang.StringEscapeUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DoproDagangLoadHandler extends AsyncHttpResponseHandler {
	final DoproDagangEssayActivity activity;

	public DoproDagangLoadHandler(DoproDagangEssayActivity dopro_Dagang) {
		this.activity = dopro_Dagang;
	}


	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				// Decoding and cleanup run once here; the login check and every later lookup read
				// this processed string.
				String responseStr = ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(new String(response,"utf-8").trim()));
				if (responseStr.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(responseStr);
					activity.dagang = activity.parseDagang(responseStr);
					activity.userPaperId = ExerciseUtils.getElementText(responseStr, "iduserpaper");
					// In "Guangchangxiazai" mode answers are forced hidden with "false". In any
					// other mode, or when the type is null, the server's prodone value decides,
					// and the answer adapter shows marks only when that value equals "true".
					if(activity.activityType!=null){
						if (activity.activityType.equals("Guangchangxiazai")) {
							activity.showAnswer = "false";
						}else{
							activity.showAnswer = ExerciseUtils.getElementText(responseStr, "prodone");
						}
					}else{
						activity.showAnswer = ExerciseUtils.getElementText(responseStr, "prodone");
					}
					activity.prevLink = ExerciseUtils.getElementText(responseStr, "prepro");
					activity.nextLink = ExerciseUtils.getElementText(responseStr, "nextpro");
					activity.jiucuoText = ExerciseUtils.getElementText(responseStr, "errormodifyContent");
					activity.noteText = ExerciseUtils.getElementText(responseStr, "note");
					activity.noteDownloadText = ExerciseUtils.getElementText(responseStr, "bijiContentXiazai");
					activity.expContent = ExerciseUtils.getElementText(responseStr, "expcontent");
					// A parsed value of "0" keeps the stored session id.
					String sessionId=ExerciseUtils.parseSessionId(responseStr);
					if(!sessionId.equals("0")){
						activity.app.setSessionId(sessionId);
					}
					activity.categories = ExerciseUtils.parseCategories(responseStr);
					activity.setSingleItems(ExerciseUtils.parseSingleCategoryLinks(responseStr));
					activity.setMultiItems(ExerciseUtils.parseMultiCategoryLinks(responseStr));
					activity.setEssayItems(ExerciseUtils.parseEssayCategoryLinks(responseStr));
					activity.singleProDagangId = ExerciseUtils.getElementText(responseStr, "idsingleprodagang");
					activity.multiProDagangId = ExerciseUtils.getElementText(responseStr, "idmultiprodagang");
					activity.essayProDagangId = ExerciseUtils.getElementText(responseStr, "idessayprodagang");
					// These three ids decide which views open below, and later which collect
					// labels the collect handler changes.
					activity.singleProId = ExerciseUtils.getElementText(responseStr, "idsinglepro");
					activity.multiProId = ExerciseUtils.getElementText(responseStr, "idmultipro");
					activity.essayProId = ExerciseUtils.getElementText(responseStr, "idessaypro");
					// The three checks are independent, so a reply carrying several ids opens
					// several views, in the order single, multi, essay.
					if (activity.singleProId != null) {
						// 显示单选
						DoproDagangEssayActivity.openSingle(activity, responseStr);
					}
					if (activity.multiProId != null) {
						// 显示多选
						DoproDagangEssayActivity.openMulti(activity, responseStr);
					}
					if (activity.essayProId != null) {
						// 显示作文
						DoproDagangEssayActivity.openEssay(activity, responseStr);
					}
				}
			} catch (Exception e) {
				// Any exception, including one thrown inside an open call, ends in the retry
				// toast; fields set before it stay as written.
				e.printStackTrace();
				ExerciseUtils.showToast("加载失败,请重试!", activity.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}


}
