/*
 * Handles the server reply to a collect request for the current problem. On status 200 without the
 * login-failure marker, it updates the session id and stores the three collect ids from the reply.
 * It then sets the collect label for each question type the problem has and opens a
 * WrongEssayFenleiDialogFragment. Any other status, or a transport failure, shows the network
 * toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class CollectResponseHandler3 extends AsyncHttpResponseHandler {

	public CollectResponseHandler3(DoproZtlxEssayDoWrongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header headers[], byte responseBody[]) {
		// Only exactly 200 counts as success; other 2xx codes also get the network toast.
		if (i == 200)
			try {
				String s = (new String(responseBody, "utf-8")).trim();
				// The login-failure marker is checked first; on a match only a toast is shown and
				// no activity state changes.
				if (s.contains("\u767B\u5F55\u5931\u8D25"))
					ExerciseUtils.showToast("\u7528\u6237\u540D\u6216\u5BC6\u7801\u9519\u8BEF!",
							activity.self);
				else {
					String sessionId = ExerciseUtils.parseSessionId(s);
					// A parsed id of "0" is taken as "no new session", so the stored session id is
					// kept.
					if (!sessionId.equals("0"))
						activity.app
								.setSessionId(sessionId);
					activity.singleCollectId = ExerciseUtils
							.getElementText(s, "idsinglecollect");
					activity.multiCollectId = ExerciseUtils
							.getElementText(s, "idmulticollect");
					activity.essayCollectId = ExerciseUtils
							.getElementText(s, "idessaycollect");
					// A label is set only for the question types present, as given by the selected
					// ids that PaperResponseHandler set when the problem loaded.
					if (activity.selectedSingleId != null)
						activity.singleCollectView.setText("\u5DF2\u6536\u85CF");
					if (activity.selectedMultiId != null)
						activity.multiCollectView.setText("\u5DF2\u6536\u85CF");
					if (activity.selectedEssayId != null)
						activity.essayCollectView.setText("\u5DF2\u6536\u85CF");
					(new WrongEssayFenleiDialogFragment())
							.show(activity.getFragmentManager(),
									"FenleiDoWrongDialog");
				}
			} catch (Exception exception) {
				// A parse or UI exception is only logged, so the labels and dialog may not appear.
				exception.printStackTrace();
			}
		else
			ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!",
					activity.self);
	}

	@Override
	public void onFailure(int i, Header headers[], byte responseBody[],
			Throwable throwable) {
		ExerciseUtils.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC!", activity.self);
	}

	final DoproZtlxEssayDoWrongActivity activity;
}
