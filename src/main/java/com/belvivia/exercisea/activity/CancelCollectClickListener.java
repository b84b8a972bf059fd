/*
 * Removes the current question from the user's collection when the cancel-collect button is
 * tapped. For each of the single, multi and essay question ids held by the dialog that is not
 * null, it posts to that type's delete endpoint. Each post carries the login fields, the user
 * paper id and the question id. Each reply goes to its own DeleteCollectResponseHandler, which
 * updates the exercise screen and closes the dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CancelCollectClickListener implements View.OnClickListener {

	final FenleiDialogFragment dialogFragment;

	CancelCollectClickListener(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(final View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Every post from this client carries the stored session id as the JSESSIONID cookie, next
		// to the phone number and the password passed through ExerciseUtils.md5.
		client.addHeader("Cookie", "JSESSIONID=" + dialogFragment.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", dialogFragment.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(dialogFragment.app.getUserInfo().getPassword()));
		params.put("iduserpaper", dialogFragment.userPaperId);
		// When all three ids are null, no request is sent and the dialog stays open.
		if (dialogFragment.singleProId != null) {
			params.put("idsinglepro", dialogFragment.singleProId);
			try {
				final String url = dialogFragment.app.getBaseUrl() + "user_delSingleCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new DeleteCollectResponseHandler(dialogFragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dialogFragment.multiProId != null) {
			params.put("idmultipro", dialogFragment.multiProId);
			try {
				final String url = dialogFragment.app.getBaseUrl() + "user_delMultiCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new DeleteCollectResponseHandler(dialogFragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dialogFragment.essayProId != null) {
			params.put("idessaypro", dialogFragment.essayProId);
			try {
				final String url = dialogFragment.app.getBaseUrl() + "user_delEssayCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new DeleteCollectResponseHandler(dialogFragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
