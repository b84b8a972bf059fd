package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.AppUtils;

import org.apache.http.Header;

public class PaperDataHandler extends AsyncHttpResponseHandler {
	final FavoriteQuestionDialog dialog;

	public PaperDataHandler(FavoriteQuestionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String str = (new String(responseBody, "utf-8"))
						.trim();
				str = StringEscapeUtils.unescapeHtml(str);
				str = AppUtils.cleanResponse(str);
				if (str.contains("登录失败")) {
					AppUtils.showToast("用户名或密码错误!", dialog.activity);
				} else {
					System.out.println(str);
					dialog.showExpImages = AppUtils.getJsonValue(str,
							"prodone");
					dialog.userPaperId = AppUtils.getJsonValue(str,
							"iduserpaper");
					dialog.noteContent = AppUtils.getJsonValue(str, "note");
					dialog.unusedText = AppUtils.getJsonValue(str,
							"expcontent");
					String newSession = AppUtils.parseSessionId(str);
					if (!newSession.equals("0")) {
						dialog.app.setSessionId(newSession);
					}
					dialog.singleProId = AppUtils.getJsonValue(str,	"idsinglepro");
					dialog.multiProId = AppUtils.getJsonValue(str,"idmultipro");
					dialog.essayProId = AppUtils.getJsonValue(str,"idessaypro");

					if (dialog.singleProId != null) {
						dialog.fillSingle(str);
					}
					if (dialog.multiProId != null) {
						dialog.fillMulti(str);
					}
					if (dialog.essayProId != null) {
						dialog.fillEssay(str);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast("请检查网络!", dialog.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

}
