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
				String responseStr = ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(new String(response,"utf-8").trim()));
				if (responseStr.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activityContext);
				} else {
					System.out.println(responseStr);
					activity.singleNoteDownloadText = activity.parseAnswers(responseStr);
					activity.userPaperId = ExerciseUtils.getElementText(responseStr, "iduserpaper");
					if(activity.activityType!=null){
						if (activity.activityType.equals("Guangchangxiazai")) {
							activity.answeredFlag = "false";
						}else{
							activity.answeredFlag = ExerciseUtils.getElementText(responseStr, "prodone");
						}
					}else{
						activity.answeredFlag = ExerciseUtils.getElementText(responseStr, "prodone");
					}
					activity.prevUrl = ExerciseUtils.getElementText(responseStr, "prepro");
					activity.nextUrl = ExerciseUtils.getElementText(responseStr, "nextpro");
					activity.errorText = ExerciseUtils.getElementText(responseStr, "errormodifyContent");
					activity.note = ExerciseUtils.getElementText(responseStr, "note");
					activity.noteDownloadText = ExerciseUtils.getElementText(responseStr, "bijiContentXiazai");
					activity.expContent = ExerciseUtils.getElementText(responseStr, "expcontent");
					String sessionId=ExerciseUtils.parseSessionId(responseStr);
					if(!sessionId.equals("0")){
						activity.model.setMessage(sessionId);
					}
					activity.categories = ExerciseUtils.parseCategories(responseStr);
					activity.singleProDagangId = ExerciseUtils.getElementText(responseStr, "idsingleprodagang");
					activity.multiProDagangId = ExerciseUtils.getElementText(responseStr, "idmultiprodagang");
					activity.essayProDagangId = ExerciseUtils.getElementText(responseStr, "idessayprodagang");
					activity.singleProId = ExerciseUtils.getElementText(responseStr, "idsinglepro");
					activity.multiProId = ExerciseUtils.getElementText(responseStr, "idmultipro");
					activity.essayProId = ExerciseUtils.getElementText(responseStr, "idessaypro");
					if (activity.singleProId != null) {
						// 显示单选
						activity.showSinglePro(responseStr);
					}
					if (activity.multiProId != null) {
						// 显示多选
						activity.showMultiPro(responseStr);
					}
					if (activity.essayProId != null) {
						// 显示作文
						activity.showEssayPro(responseStr);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activityContext);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

	}


}
