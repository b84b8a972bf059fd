/*
 * Parses the server's reply for one question and copies its fields into a FavoriteQuestionDialog.
 * It then has the dialog render each question kind the reply names. The body is decoded as UTF-8,
 * trimmed, HTML-unescaped and given newlines for break tags before any field is read. A reply
 * containing the fixed failure marker only shows a credentials toast. A non-200 status or a
 * transport failure shows the same network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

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
				str = ExerciseUtils.convertBrToNewline(str);
				if (str.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", dialog.activity);
				} else {
					System.out.println(str);
					dialog.showExpImages = ExerciseUtils.getElementText(str,
							"prodone");
					dialog.userPaperId = ExerciseUtils.getElementText(str,
							"iduserpaper");
					dialog.noteContent = ExerciseUtils.getElementText(str, "note");
					dialog.unusedText = ExerciseUtils.getElementText(str,
							"expcontent");
					String newSession = ExerciseUtils.parseSessionId(str);
					// A parsed value of "0" keeps the current session; any other value replaces
					// it.
					if (!newSession.equals("0")) {
						dialog.app.setSessionId(newSession);
					}
					dialog.singleProId = ExerciseUtils.getElementText(str,	"idsinglepro");
					dialog.multiProId = ExerciseUtils.getElementText(str,"idmultipro");
					dialog.essayProId = ExerciseUtils.getElementText(str,"idessaypro");

					// Each check is independent, so a reply naming several kinds calls several
					// show methods, always single, then multi, then essay, each with the full
					// text.
					if (dialog.singleProId != null) {
						dialog.showSingle(str);
					}
					if (dialog.multiProId != null) {
						dialog.showMulti(str);
					}
					if (dialog.essayProId != null) {
						dialog.showEssay(str);
					}

				}
			} catch (Exception e) {
				// Fields assigned before an exception stay set on the dialog, so it can be left
				// partly updated.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", dialog.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", dialog.activity);
	}

}
