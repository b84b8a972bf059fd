/*
 * Processes the reply that lists papers for SyCuotiEssayActivity. The UTF-8 body is trimmed,
 * checked for the login-failure marker, HTML-unescaped, run through convertBrToNewline, and parsed
 * into activity.items. A session id other than "0" replaces the global one, and a new
 * CuotiListAdapter is attached last. An exception in this chain shows the network-error toast, as
 * a non-200 status and onFailure also do.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.commons.lang.StringEscapeUtils;

import org.apache.http.Header;

public class CuotiLoadHandler extends AsyncHttpResponseHandler
{
	final SyCuotiEssayActivity activity;
	public CuotiLoadHandler(SyCuotiEssayActivity activity)
	{
		this.activity = activity;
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
				String userInfo = new String(
						responseBody, "utf-8")
						.trim();
				String result = "";

				// 登录失败
				if (userInfo.contains("\u767b\u5f55\u5931\u8d25"))
				{
					// 显示提示信息
					ExerciseUtils.showToast(
							"\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef!",
							activity.activity);
					// Leaves items and the list untouched when the marker is found.
					return;

				}

				// 解析
				result = StringEscapeUtils
						.unescapeHtml(userInfo);
				String info = ExerciseUtils
						.convertBrToNewline(result);
				System.out.println(info);
				// 解析出试题list
				activity.items = activity
						.parsePaperList(info);
				// 获取本次登录的sessionid
				String sessionId = ExerciseUtils
						.parseSessionId(info);

				// sessionid不为"0"时更新
				if (!sessionId.equals("0"))
				{
					// 设置新的sessionid到全局变量中
					activity.app
							.setSessionId(sessionId);

				}
				// Created after items is assigned, because the adapter reads that field directly.
				activity.listView
						.setAdapter(new CuotiListAdapter(
								activity));

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// 显示网络错误信息
				ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!",
					activity.activity);
			}
		}
		else
		{
			// 显示网络错误信息
			ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!",
				activity.activity);
		}

	}

	@Override
	public void onFailure(
		int statusCode,
		Header[] headers,
		byte[] responseBody,
		Throwable error)
	{
		ExerciseUtils.showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc!", activity.activity);
	}

}
