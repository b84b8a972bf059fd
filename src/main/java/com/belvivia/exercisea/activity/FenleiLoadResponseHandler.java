/*
 * Processes the reply that loads one question into DoproFenleiEssayActivity. The body is read as
 * UTF-8, trimmed, HTML-unescaped and passed through convertBrToNewline. Element values are then
 * copied into the activity's shared fields: paper id, answered flag, previous and next links,
 * correction text, notes, explanation and the three kinds of ids. Every field is assigned before
 * any show method is called.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import org.apache.commons.lang.StringEscapeUtils;

public class FenleiLoadResponseHandler extends AsyncHttpResponseHandler {

	private final DoproFenleiEssayActivity activity;
	public FenleiLoadResponseHandler(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only status 200 is parsed; any other status reaching onSuccess gets the network toast.
		if (statusCode == HttpStatus.SC_OK) {
			try {
				String content = new String(responseBody, "utf-8").trim();

				content = StringEscapeUtils.unescapeHtml(content); // 解码
				
				content = ExerciseUtils.convertBrToNewline(content);
				// ------------------------------------------------------------------------
				// 处理返回的xml文本
				// ------------------------------------------------------------------------

				String errorMsg = "登录失败";
				// The login-failure text is checked before any parsing, so on a failed login no
				// activity field changes.
				if (content.contains(errorMsg)) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activityContext);
					return;
				}
				System.out.println(content);
				
				activity.fenleiInfo = activity.parseFenlei(content);
				
				activity.userPaperId = ExerciseUtils.getElementText(content, "iduserpaper"); // 用户试卷文章id
				
				// The "Guangchangxiazai" type forces answeredFlag to "false", which keeps the
				// answer adapter from colouring options. Any other type, or a null type, takes the
				// prodone element.
				if (activity.activityType != null) {
					if (activity.activityType
							.equals("Guangchangxiazai")) {
						activity.answeredFlag = "false";
					} else {
						activity.answeredFlag = ExerciseUtils.getElementText(content,
								"prodone"); // 表示是否做过 true表示做过 false表示没做过
					}
				} else {
					activity.answeredFlag = ExerciseUtils.getElementText(content,
							"prodone"); // 表示是否做过 true表示做过 false表示没做过
				}
				
				activity.prevUrl = ExerciseUtils.getElementText(content, "prepro"); // 上一题
				activity.nextUrl = ExerciseUtils.getElementText(content, "nextpro"); // 下一题
				activity.jiucuoText = ExerciseUtils.getElementText(content,
						"errormodifyContent"); // 该题的纠错内容
				activity.note = ExerciseUtils.getElementText(content, "note"); // 该题的笔记内容
				activity.downloadNote = ExerciseUtils.getElementText(content,
						"bijiContentXiazai"); // 如果下载模式，下载的笔记
				activity.expContent = ExerciseUtils.getElementText(content, "expcontent"); // 题目解析

				String newSessid = ExerciseUtils.parseSessionId(content); // 解析sessionid
				
				// When the parsed value is "0", the session id stored in the app is kept.
				if(!newSessid.equals("0")) { // 如果请求成功，需要对session判断更新
					activity.app.setSessionId(newSessid);
				}
				
				activity.singleProFenleiId = ExerciseUtils.getElementText(content,
						"idsingleprofenlei");
				activity.multiProFenleiId = ExerciseUtils.getElementText(content,
						"idmultiprofenlei");
				activity.essayProFenleiId = ExerciseUtils.getElementText(content,
						"idessayprofenlei");
				activity.singleValue = ExerciseUtils.getElementText(content, "idsinglepro");
				activity.multiValue = ExerciseUtils.getElementText(content, "idmultipro");
				activity.essayValue = ExerciseUtils.getElementText(content, "idessaypro");

				// The three checks are independent, and each runs when its id is non-null, so a
				// reply that carries several ids triggers several show calls in this order.
				if (activity.singleValue != null) {
					activity.showSingle(content);
				}

				if (activity.multiValue != null) {
					activity.showMulti(content);
				}

				if (activity.essayValue != null) {
					activity.showEssay(content);
				}
			} catch (Exception e) {
				// An exception stops processing at the point where it was thrown; fields assigned
				// before that point keep their new values.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activityContext);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activityContext);
	}
}
