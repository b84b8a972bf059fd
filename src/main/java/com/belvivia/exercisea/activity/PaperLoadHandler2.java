/*
 * Parses a paper reply for ImageFragmentDialog. After decoding, unescaping and the login-failure
 * check, it copies the prodone, iduserpaper, note and expcontent element texts into the dialog,
 * updates the global session id, and reads the single, multiple-choice and essay item ids. Each
 * show method runs only when its id element yields a non-null value, and each one receives the
 * same full result text. Exceptions are only logged, with no toast.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.commons.lang.StringEscapeUtils;

import org.apache.http.Header;

public class PaperLoadHandler2 extends AsyncHttpResponseHandler
{
	final ImageFragmentDialog owner;
	public PaperLoadHandler2(ImageFragmentDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess(
		int statusCode,
		Header[] headers,
		byte[] responseBody)
	{
		if (statusCode == 200)
		{
			try
			{
				String paperInfo = new String(
					responseBody,
					"utf-8").trim();
				// 解码

				String strurl = StringEscapeUtils
						.unescapeHtml(paperInfo);
				String result = ExerciseUtils
					.convertBrToNewline(strurl);
				// Checked on the converted text; when the marker is found, nothing is stored in
				// the dialog.
				if (result.contains("\u767b\u5f55\u5931\u8d25"))
				{
					ExerciseUtils.showToast(
						"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef!",
						owner.activity);
					return;
				}
				System.out.println(result);
				// 获取prodone,如果true,显示答案解析，如果false，不显示
				owner.expImageShown = ExerciseUtils
					.getElementText(
						result,
						"prodone");
				// 获取试卷的记录id
				owner.unusedTextOne = ExerciseUtils.getElementText(
					result,
					"iduserpaper");
				owner.noteContent = ExerciseUtils.getElementText(
						result,
						"note");// 获取当前试卷的笔记
				// expImageShown, set from prodone above, is compared with "true" by
				// ZtlxAnswerAdapter3 to decide whether right and wrong marks are drawn.
				owner.unusedTextTwo = ExerciseUtils.getElementText(
						result,
						"expcontent");
			

				// 获取本次登录的sessionid
				String sessionId = ExerciseUtils
					.parseSessionId(result);

				// sessionid不为"0"时更新
				if (!sessionId.equals("0"))
				{
					// 设置新的sessionid到全局变量中
					owner.app.setSessionId(sessionId);

				}
				// 获取试卷中所有的子任务id

	

				owner.singleProId = ExerciseUtils
					.getElementText(result,
						"idsinglepro");
				owner.multiProId = ExerciseUtils
					.getElementText(result,
						"idmultipro");
				owner.essayProId = ExerciseUtils
					.getElementText(result,
						"idessaypro");

				// 解析数据

				// 客观题
				if (owner.singleProId != null)
				{
					// A null id skips its section. Example: a reply with only idessaypro calls
					// showEssay alone.
					owner.showSingle(result);

				}

				// 多选题
				if (owner.multiProId != null)
				{

					owner.showMulti(result);
				}

				// 简答题
				if (owner.essayProId != null)
				{

					owner.showEssay(result);

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// 显示网络错误信息
			ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!",
				owner.activity);
		}
	}

	@Override
	public void onFailure(
		int statusCode,
		Header[] headers,
		byte[] responseBody,
		Throwable error)
	{
		// 显示网络错误信息
		ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!",
			owner.activity);
	}

}
