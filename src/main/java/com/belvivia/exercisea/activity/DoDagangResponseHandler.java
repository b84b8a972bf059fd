/*
 * Processes the dagang answer-sheet response for DatikaDoDagangActivity. On status 200 without the
 * login-failure text, it saves any new session id and parses dagangItems, the datikadetail text
 * and the dagang object from the same body, then calls refreshView. Non-200 codes and transport
 * failures pass a network message to showToast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.belvivia.exercisea.utils.ExerciseUtils;

public class DoDagangResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final DatikaDoDagangActivity doDagangActivity;

	public DoDagangResponseHandler(DatikaDoDagangActivity act) {
		this.doDagangActivity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {

		// 目录答题情况
		if (statusCode == 200) {
			try {
				String paperdata = new String(response, "utf-8").trim();

				if (paperdata.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", doDagangActivity.activity);
				} else {
					String sessionid = ExerciseUtils.parseSessionId(paperdata);
					// A session id of "0" is not stored, which keeps the previous one.
					if (!sessionid.equals("0")){
						doDagangActivity.app.setSessionId(sessionid);
					}
					System.out.println(paperdata);
					doDagangActivity.dagangItems = doDagangActivity.parseItems(paperdata);
					// 取出试卷总的解析信息
					doDagangActivity.detailText = doDagangActivity.getXmlValue(paperdata, "datikadetail");

					doDagangActivity.dagang = doDagangActivity.parseDagang(paperdata);

					// refreshView runs only after all three fields are set. An exception in any
					// parse is printed and skips the refresh without any toast.
					doDagangActivity.refreshView();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			 ExerciseUtils.showToast("请检查网络!", doDagangActivity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", doDagangActivity.activity);
	}
}
