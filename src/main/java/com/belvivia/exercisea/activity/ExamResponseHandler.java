/*
 * Handles the response to the dialog's question request. A 200 body is decoded as UTF-8,
 * HTML-unescaped and has line breaks converted to newlines. If it contains a fixed marker, only a
 * toast is shown; otherwise element texts are copied into dialog fields and the matching show
 * methods run. Any other outcome shows a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class ExamResponseHandler extends AsyncHttpResponseHandler {

	final ShowAnsJiucuoDialog fragment;

	public ExamResponseHandler(ShowAnsJiucuoDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String decodedBody = StringEscapeUtils.unescapeHtml((new String(body, "utf-8")).trim());
				decodedBody = ExerciseUtils.convertBrToNewline(decodedBody);
				// The marker is checked before any parsing, so when it is present no dialog field
				// changes.
				if (decodedBody.contains("\u767B\u5F55\u5931\u8D25"))
					ExerciseUtils.showToast("\u7528\u6237\u540D\u6216\u5BC6\u7801\u9519\u8BEF!", fragment.activity);
				else {
					System.out.println(decodedBody);
					fragment.showExpImages = ExerciseUtils.getElementText(decodedBody, "prodone");
					fragment.userPaperId = ExerciseUtils.getElementText(decodedBody, "iduserpaper");
					fragment.noteContent = ExerciseUtils.getElementText(decodedBody, "note");
					fragment.unusedText = ExerciseUtils.getElementText(decodedBody, "expcontent");
					String sid = ExerciseUtils.parseSessionId(decodedBody);
					// A session ID of "0" leaves the stored session unchanged.
					if (!sid.equals("0"))
						fragment.app.setSessionId(sid);
					fragment.singleProId = ExerciseUtils.getElementText(decodedBody, "idsinglepro");
					fragment.multiProId = ExerciseUtils.getElementText(decodedBody, "idmultipro");
					fragment.essayProId = ExerciseUtils.getElementText(decodedBody, "idessaypro");
					// The three IDs are checked independently, so a body with several kinds runs
					// several show methods, in the order single, multi, essay.
					if (fragment.singleProId != null)
						fragment.showSingle(decodedBody);
					if (fragment.multiProId != null)
						fragment.showMulti(decodedBody);
					if (fragment.essayProId != null)
						fragment.showEssay(decodedBody);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!", fragment.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
		ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!", fragment.activity);
	}
}
