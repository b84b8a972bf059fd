/*
 * Handles the server reply to a collect request for the activity's current question. A 200 reply
 * without the login-failure marker is processed in this order. First it stores any new session id.
 * Then it copies the three collect ids into the activity and relabels the collect control of each
 * question type whose id is set. Finally it opens a category dialog. A non-200 status or a
 * transport failure shows a network toast, and an exception shows a collect-failure toast.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DoproDagangCollectHandler extends AsyncHttpResponseHandler {
	final DoproDagangEssayActivity activity;

	public DoproDagangCollectHandler(DoproDagangEssayActivity dopro_Dagang) {
		this.activity = dopro_Dagang;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				String responseStr = new String(response, "utf-8").trim();
				if (responseStr.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					String sessionId=ExerciseUtils.parseSessionId(responseStr);
					// A parsed value of "0" leaves the stored session id unchanged.
					if(!sessionId.equals("0")){
						activity.app.setSessionId(sessionId);
					}
					// All three collect ids are read whatever question types are loaded; an
					// element that is absent yields whatever getElementText returns for it.
					activity.singleCollectId = ExerciseUtils.getElementText(responseStr, "idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(responseStr, "idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(responseStr, "idessaycollect");
					// Only the controls of question types whose id the load handler set are
					// relabelled.
					if (activity.singleProId != null) {
						activity.singleCollectBtn.setText("已收藏");
					}
					if (activity.multiProId != null) {
						activity.multiCollectView.setText("已收藏");
					}
					if (activity.essayProId != null) {
						activity.essayCollectBtn.setText("已收藏");
					}
					 // The dialog opens only after the ids are stored, and only if nothing above
					 // threw.
					 DialogFragment fenleiDialog = new FenleiDialogFragment();
					 fenleiDialog.show(activity.getFragmentManager(), "FenleiDoDagangDialog");
					}
			} catch (Exception e) {
				// Any decoding or parsing exception shows the failure toast, and no dialog is
				// opened.
				e.printStackTrace();
				ExerciseUtils.showToast("收藏失败!", activity.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
