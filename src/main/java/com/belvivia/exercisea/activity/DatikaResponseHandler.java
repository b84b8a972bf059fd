/*
 * Receives the answer-sheet response for DatikaActivity. For a 200 body without the login-failure
 * text, it stores any new session id, the parsed items, the hint split into two detail texts and
 * the items with status 6 or 7, then calls refreshView. Every other outcome passes a message to
 * showToast instead.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DatikaResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final DatikaActivity datikaActivity;

	public DatikaResponseHandler(DatikaActivity act) {
		this.datikaActivity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				String paperdata = new String(response, "utf-8").trim();
				if (!paperdata.contains("登录失败")) {
					String sessionid = ExerciseUtils.parseSessionId(paperdata);
					// A parseSessionId result of "0" leaves the stored session id unchanged.
					if (!sessionid.equals("0")){
						datikaActivity.app.setSessionId(sessionid);
					}
					System.out.println(paperdata);
					datikaActivity.items = datikaActivity.parseItems(paperdata);
					// 取出试卷总的解析信息
					datikaActivity.hintText = datikaActivity.getXmlValue(paperdata, "datikadetail");
					// hintText needs a ';'. Without one, detail[1] throws and the catch prints it,
					// so items is set but refreshView is never reached.
					String[] detail = datikaActivity.hintText.split(";");
					datikaActivity.detailText = detail[0];
					datikaActivity.detail2Text = detail[1];
					datikaActivity.datikaList = new ArrayList<DatikaItem>();
					
					// For example, statuses 3, 6, 4, 7 put the second and fourth items into
					// datikaList.
					for (int i = 0; i < datikaActivity.items.size(); i++) {
						// 未做对和做错都放入待析列表中
						if (datikaActivity.items.get(i).getStatus().equals(String.valueOf(6)) || datikaActivity.items.get(i).getStatus().equals(String.valueOf(7))) {
							datikaActivity.datikaList.add(datikaActivity.items.get(i));
						}
					}
					// itemList now refers to the same list object as items; nothing is copied.
					datikaActivity.itemList = datikaActivity.items;// 初始显示全部
					datikaActivity.refreshView();
				} else {
					ExerciseUtils.showToast("用户名或密码错误!", datikaActivity.activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			 ExerciseUtils.showToast("请检查网络!", datikaActivity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", datikaActivity.activity);
	}

}
