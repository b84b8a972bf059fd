/*
 * Handles an accepted collect request for DoproZtlxEssayWrongActivity. It stores any new session
 * id and the three collect ids from the reply, and marks the label of each question kind whose id
 * is set as collected. It then opens a FenleiDialogFragment3. Non-200 replies and transport
 * failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class WrongFenleiHandler extends AsyncHttpResponseHandler {
	final DoproZtlxEssayWrongActivity activity;
	public WrongFenleiHandler(DoproZtlxEssayWrongActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int responseCode, Header[] headers,
			byte[] responseBody) {
			if (responseCode == 200) {
			try {
				String response = new String(responseBody, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0")) {
						activity.app.setSessionId(sessionId);
					}
					// The collect ids are stored before the category dialog is shown.
					activity.singleCollectId = ExerciseUtils.getElementText(
							response, "idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(
							response, "idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(
							response,"idessaycollect");
				if (activity.singleProId != null) {
					activity.singleCollect.setText("已收藏");
					}
				if (activity.multiProId != null) {
					activity.multiCollect.setText("已收藏");
					}
				if (activity.essayProId != null) {
					activity.essayCollect.setText("已收藏");
					}
				// The category dialog opens only when the reply was accepted, and only after the
				// labels are updated.
				DialogFragment newFragment = new FenleiDialogFragment3();
				newFragment.show(activity.getFragmentManager(),"FenleiWrongDialog");
				}						

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}

	}

	@Override
	public void onFailure(int responseCode, Header[] headers,
			byte[] responseBody, Throwable data) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
