/*
 * Turns the search endpoint's reply into screen state for SySousuoActivity. The body is decoded as
 * UTF-8, HTML-unescaped and passed through convertBrToNewline. A login-failure marker shows a
 * credentials toast. Otherwise any new session id is stored, and the text either fills the dajia
 * and history lists or goes to showResults.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.Header;

import com.belvivia.exercisea.utils.ExerciseUtils;

public class SearchResponseHandler2 extends com.loopj.android.http.AsyncHttpResponseHandler {
	final SySousuoActivity activity;

	public SearchResponseHandler2(SySousuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] header, byte[] abyte0) {
		if (i != 200) {
			ExerciseUtils.showToast("请检查网络!",
					this.activity.activity);
		} else {
			try {
				String temp = new String(abyte0, "utf-8");
				temp = ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(temp.trim()));
				if (temp.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", this.activity.activity);
				} else {
					System.out.println(temp);
					String new_session = ExerciseUtils.parseSessionId(temp);
					// A parseSessionId result of "0" is treated as no new session, so the current
					// cookie is kept.
					if (!new_session.equals("0")) {
						this.activity.app.setSessionId(new_session);
					}
					// A null pendingKeyword selects the default-panel path, which parses both
					// lists from the same text before showing them.
					if (this.activity.pendingKeyword == null) {
						this.activity.dajiaItems = this.activity.parseDajiaSearch(temp);
						this.activity.historyItems = this.activity.parseLishiSearch(temp);
						this.activity.showDefaultPanels();
					} else {
						this.activity.showResults(temp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte, Throwable paramThrowable) {
		ExerciseUtils.showToast("请检查网络!",
				this.activity.activity);
	}
}
