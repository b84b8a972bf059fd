/*
 * Handles the HTTP response carrying a paper's answer note for ShowAnsNoteDialog. It decodes the
 * body, unescapes HTML entities and turns line-break tags into newlines, then checks for the
 * login-failure text. It copies several element texts into the dialog's fields and refreshes the
 * session id. Finally it calls showSingle, showMulti or showEssay for each question id present in
 * the response.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class PaperLoadHandler extends AsyncHttpResponseHandler{
	final ShowAnsNoteDialog paperFragment;
	
	public PaperLoadHandler(ShowAnsNoteDialog paperFragment){
		this.paperFragment = paperFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content;
		if (statusCode == 200) {   //请求数据成功
			try {
				content = new String(responseBody, "utf-8").trim();
				// Entities are unescaped first, so markup that arrived as entities is in literal
				// form when line breaks are converted.
				content =ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(content));
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",paperFragment.hostActivity);
				} else {
					System.out.println(content);
					// AnswerListAdapter7 compares this flag with "true" to decide whether to color
					// option rows. It is stored before the show calls run.
					paperFragment.showExpImage =ExerciseUtils.getElementText(content, "prodone");
					paperFragment.userPaperId = ExerciseUtils.getElementText(content, "iduserpaper");
					paperFragment.noteContent =ExerciseUtils.getElementText(content, "note");
					paperFragment.extraText =ExerciseUtils.getElementText(content, "expcontent");
					String sessionId = ExerciseUtils.parseSessionId(content);
					// parseSessionId must not return null, since equals is called on its result.
					if(!sessionId.equals("0"))paperFragment.app.setSessionId(sessionId);    //sessionId不为0时设置JSESSIONID
					
					paperFragment.singleProId = ExerciseUtils.getElementText(content,"idsinglepro");
					paperFragment.multiProId = ExerciseUtils.getElementText(content,"idmultipro");
					paperFragment.essayProId = ExerciseUtils.getElementText(content,"idessaypro");
					// The checks are independent: a null id skips that kind, and when several ids
					// are present all matching show methods run, in the order single, multi,
					// essay.
					if(paperFragment.singleProId!=null)paperFragment.showSingle(content);
					if(paperFragment.multiProId!=null)paperFragment.showMulti(content);
					if(paperFragment.essayProId!=null)paperFragment.showEssay(content);
				}
			} catch (Exception e) {
				// Any exception here, including one thrown inside a show method, is printed and
				// also reported with a load-failure toast.
				e.printStackTrace();
				ExerciseUtils.showToast("数据加载失败!",paperFragment.hostActivity);
			}
		} else { 
			ExerciseUtils.showToast("请检查网络!",paperFragment.hostActivity);
		}
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// A transport failure shows the same toast as a non-200 status.
		ExerciseUtils.showToast("请检查网络!", paperFragment.hostActivity);
	}

}
