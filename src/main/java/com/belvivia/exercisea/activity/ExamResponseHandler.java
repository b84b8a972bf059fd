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
				decodedBody = ExerciseUtils.j(decodedBody);
				if (decodedBody.contains("\u767B\u5F55\u5931\u8D25"))
					ExerciseUtils.a("\u7528\u6237\u540D\u6216\u5BC6\u7801\u9519\u8BEF!", fragment.activity);
				else {
					System.out.println(decodedBody);
					fragment.showExpImages = ExerciseUtils.b(decodedBody, "prodone");
					fragment.userPaperId = ExerciseUtils.b(decodedBody, "iduserpaper");
					fragment.noteContent = ExerciseUtils.b(decodedBody, "note");
					fragment.unusedText = ExerciseUtils.b(decodedBody, "expcontent");
					String sid = ExerciseUtils.h(decodedBody);
					if (!sid.equals("0"))
						fragment.app.f(sid);
					fragment.singleProId = ExerciseUtils.b(decodedBody, "idsinglepro");
					fragment.multiProId = ExerciseUtils.b(decodedBody, "idmultipro");
					fragment.essayProId = ExerciseUtils.b(decodedBody, "idessaypro");
					if (fragment.singleProId != null)
						fragment.getZtlxAnswers(decodedBody);
					if (fragment.multiProId != null)
						fragment.getDxtjAnswers(decodedBody);
					if (fragment.essayProId != null)
						fragment.getJdtAnswers(decodedBody);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.a("\u8BF7\u68C0\u67E5\u7F51\u7EDC!", fragment.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
	}
}
