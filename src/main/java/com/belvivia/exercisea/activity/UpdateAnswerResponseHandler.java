/*
 * Handles the reply to a multiple-choice update. It checks for the login-failure marker and
 * otherwise takes the new session id from the reply. The row's checked state is left as the
 * listener already set it. A status other than 200, or a transport failure, shows the network
 * toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class UpdateAnswerResponseHandler extends AsyncHttpResponseHandler {

	public UpdateAnswerResponseHandler(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header headers[], byte responseBody[]) {
		if (i == 200)
			try {
				String s = (new String(responseBody, "utf-8")).trim();
				// On the login-failure marker only a toast is shown; the checkbox change made by
				// the listener is not reverted.
				if (s.contains("\u767B\u5F55\u5931\u8D25"))
					ExerciseUtils.showToast("\u7528\u6237\u540D\u6216\u5BC6\u7801\u9519\u8BEF!",
							activity.self);
				else {
					System.out
							.println(s);
					String sessionId = ExerciseUtils.parseSessionId(s);
					// "0" means no new session, so the stored id stays.
					if (!sessionId.equals("0"))
						activity.app
								.setSessionId(sessionId);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		else
			ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!",
					activity.self);
	}

	@Override
	public void onFailure(int i, Header headers[], byte responseBody[],
			Throwable throwable) {
		// A transport failure gets the same toast as a non-200 status.
		ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!", activity.self);
	}

	final DoproZtlxEssayDoWrongActivity activity;
}
