/*
 * Processes the fenlei answer-sheet response for DatikaDoFenleiActivity. On status 200 without the
 * login-failure text, it saves any new session id, parses fenleiItems, the datikadetail text and
 * the fenlei object from one body, and calls refreshView. Non-200 codes and transport failures
 * pass a network message to showToast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.belvivia.exercisea.utils.ExerciseUtils;

public class DoFenleiResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final DatikaDoFenleiActivity doFenleiActivity;

	public DoFenleiResponseHandler(DatikaDoFenleiActivity act) {
		this.doFenleiActivity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {

		// 分类答题情况
		if (statusCode == 200) {
			try {
				String paperdata = new String(response, "utf-8").trim();

				if (paperdata.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", doFenleiActivity.activity);
				} else {
					String sessionid = ExerciseUtils.parseSessionId(paperdata);
					// The session id is stored only when parseSessionId returns something other
					// than "0".
					if (!sessionid.equals("0")){
						doFenleiActivity.app.setSessionId(sessionid);
					}
					System.out.println(paperdata);
					doFenleiActivity.fenleiItems = doFenleiActivity.parseItems(paperdata);
					// 取出试卷总的解析信息
					doFenleiActivity.detailText = doFenleiActivity.getXmlValue(paperdata, "datikadetail");

					doFenleiActivity.fenlei = doFenleiActivity.parseFenlei(paperdata);

					// refreshView comes last, after fenleiItems, detailText and fenlei are all
					// set.
					doFenleiActivity.refreshView();
				}

			} catch (Exception e) {
				// Any exception from parsing or refreshView lands here, and unlike the dagang
				// handler, this one also shows a data-load message.
				e.printStackTrace();
				ExerciseUtils.showToast("数据加载失败!", doFenleiActivity.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", doFenleiActivity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", doFenleiActivity.activity);
	}
}
