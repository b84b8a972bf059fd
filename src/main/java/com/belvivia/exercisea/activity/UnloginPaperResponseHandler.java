/*
 * Processes the server reply for a question page on the not-logged-in essay screen. It decodes the
 * UTF-8 body, unescapes HTML entities and turns br tags into newlines. It then either toasts a
 * login error or copies the previous and next links, the placeholder text, a refreshed session id
 * and the question id into the activity. Whether the explanation is shown depends only on whether
 * the local usersinglepro table already holds that question id, after which showQuestion renders
 * the content.
 */
package com.belvivia.exercisea.activity;

import android.database.Cursor;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

import org.apache.commons.lang.StringEscapeUtils;

public class UnloginPaperResponseHandler extends AsyncHttpResponseHandler {

	final DoproZtlxEssayUnloginActivity activity;

	public UnloginPaperResponseHandler(final DoproZtlxEssayUnloginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// A non-200 code reaching onSuccess is treated like onFailure and shows the network toast.
		if (statusCode == 200) {
			try {
				String content = new String(responseBody, "utf-8").trim();// 中文字符集
				content = StringEscapeUtils.unescapeHtml(content);// 解码
				content = ExerciseUtils.convertBrToNewline(content);
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.currentActivity);
				} else {
					System.out.println(content);	
					activity.prevUrl = ExerciseUtils.getElementText(content,"prepro");//解析上一题的地址
					activity.nextUrl = ExerciseUtils.getElementText(content,"nextpro");//解析下一题的地址							
					activity.placeholderText = ExerciseUtils.getElementText(content,"expcontent");							
					//将最新的sessionId存入app
					String latestSessionId = ExerciseUtils.parseSessionId(content);
					// The stored session id is left unchanged when parseSessionId returns "0".
					if(!latestSessionId.equals("0")){
						activity.app.setSessionId(latestSessionId);
					}
					
					//提取idsinglePro
					activity.singleProId = activity.extractSingleProId(content);
					//判断是否显示答案
					Cursor querySingleProId = activity.localDb.rawQuery("select * from usersinglepro where idsinglepro=?",new String[]{String.valueOf(activity.singleProId)});
					//显示答案
					if(querySingleProId.moveToNext()){							
						activity.showExplain = "true";//显示答案解析
					}else{//隐藏答案
						activity.showExplain = "false";										
					}
					
					querySingleProId.close();
					// When no question id is extracted, the local lookup still runs with
					// String.valueOf giving "null", but nothing is rendered.
					if (activity.singleProId!=null) {
						activity.showQuestion(content);
					}					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.currentActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.currentActivity);
	}

}
