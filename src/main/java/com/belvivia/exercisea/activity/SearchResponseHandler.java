/*
 * Handles replies from user_sousuoA.do for FenleiTianjiaActivity. A 200 reply is decoded,
 * HTML-unescaped and has br tags turned into newlines. It is then checked for login failure, used
 * to update the session, and parsed into the current category, which labels the return button.
 * When searchKeyword is null, the reply fills the dajia and lishi lists and shows the default
 * panels; otherwise it is passed to showResults.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.commons.lang.StringEscapeUtils;

import org.apache.http.Header;

public class SearchResponseHandler extends AsyncHttpResponseHandler {

	final FenleiTianjiaActivity activity;

	public SearchResponseHandler(final FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {

				String responseString =  (new String(responseBody, "utf-8").trim());
				String plainText = ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(responseString));
				if (plainText.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					
					System.out.println(plainText);
					String sessionId = ExerciseUtils.parseSessionId(plainText);
					if (sessionId.equals("0")) {
					} else {
						activity.app.setSessionId(sessionId);
					}

					// The category is parsed on both paths, so the return button label is
					// refreshed for keyword searches too.
					activity.fenlei = activity.parseFenlei(plainText);
					activity.returnButton.setText("添加到   " + activity.fenlei.getFenleiName());
					// no keyword: initial load of the suggestion panels
					if(activity.searchKeyword==null){
						activity.dajiaItems = activity.parseDajiaSearch(plainText);
						activity.lishiItems = activity.parseLishiSearch(plainText);
						activity.showDefaultPanels();
					}else{
					activity.showResults(plainText);
					}
				}
			} catch (Exception e) {
				// Decoding or parsing errors are only printed; the panels and results keep their
				// previous state.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
