/*
 * Handles the reply to finishing the current paper. A 200 body without the login-failure marker
 * updates the session id and packs iduserpaper plus whichever question ids are set into a Bundle.
 * It then opens FinishZtkcEssayActivity and closes the current activity. Other status codes and
 * transport failures show the network toast.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class FinishResponseHandler extends AsyncHttpResponseHandler {
	final DoproZtkcEssayActivity activity;

	public FinishResponseHandler(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

		if (statusCode == 200) {
			try {
				String response = new String(responseBytes, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);

				} else {


					String sessionid = ExerciseUtils.parseSessionId(response);
					if (!sessionid.equals("0")) {
						activity.app.setSessionId(sessionid);
					}

					Intent in = new Intent();
					Bundle bundle = new Bundle();
					// iduserpaper is always put, even when it is null, while each question id is
					// added only when present, so the receiving activity must allow for missing
					// keys.
					bundle.putSerializable("iduserpaper", activity.userPaperId);
					if (activity.singleProId != null) {
						bundle.putSerializable("idsinglepro", activity.singleProId);
					}
					if (activity.multiProId != null) {
						bundle.putSerializable("idmultipro", activity.multiProId);
					}
					if (activity.essayProId != null) {
						bundle.putSerializable("idessaypro", activity.essayProId);
					}
					in.putExtras(bundle);
					in.setClass(activity.getApplicationContext(),
							FinishZtkcEssayActivity.class);
					activity.startActivity(in);
					// finish() follows startActivity, so the answering screen leaves the back
					// stack and Back does not return to it.
					activity.finish();
				}

			} catch (Exception e) {
				// Exceptions are only logged, and the user stays on the current screen with no
				// message.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
