/*
 * Applies the reply to a cancel-collect request. After a 200 reply without the login-failure text,
 * it refreshes the session id. Then, for every question type whose id the dialog holds, it resets
 * that type's collect button label, clears the type's category links on the exercise screen and
 * shows a toast. Finally it dismisses the dialog.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DeleteCollectResponseHandler extends AsyncHttpResponseHandler {

	final FenleiDialogFragment dialogFragment;

	public DeleteCollectResponseHandler(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		if (statusCode == 200) {
			try {
				String content = new String(responseBytes, "utf-8").trim();
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", dialogFragment.hostActivity);
				} else {
					// A parsed id of "0" means no new session, so the stored id is kept.
					String sessionId = ExerciseUtils.parseSessionId(content);
					if (!sessionId.equals("0")) {
						dialogFragment.app.setSessionId(sessionId);
					}
					// Setting the items to null makes FenleiDialogFragment.isCollected skip this
					// type, so rows built later show as unchecked.
					if (dialogFragment.singleProId != null) {
						dialogFragment.essayActivity.getSingleCollectBtn().setText("收藏");
						dialogFragment.essayActivity.setSingleItems(null);
						ExerciseUtils.showToast("收藏已取消!", dialogFragment.hostActivity);
					}
					if (dialogFragment.multiProId != null) {
						dialogFragment.essayActivity.getMultiCollectBtn().setText("收藏");
						dialogFragment.essayActivity.setMultiItems(null);
						ExerciseUtils.showToast("收藏已取消!", dialogFragment.hostActivity);
					}
					if (dialogFragment.essayProId != null) {
						dialogFragment.essayActivity.getEssayCollectBtn().setText("收藏");
						dialogFragment.essayActivity.setEssayItems(null);
						ExerciseUtils.showToast("收藏已取消!", dialogFragment.hostActivity);
					}
					// The dialog is dismissed only on this path; login failures, exceptions and
					// bad statuses leave it open.
					dialogFragment.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", dialogFragment.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", dialogFragment.hostActivity);
	}

}
