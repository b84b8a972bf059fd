/*
 * Handles replies to the delete-collect posts from FenleiSelectDialogFragment. A failure or a
 * non-200 status shows the check-network toast, and a body containing the login-failure text shows
 * the wrong-credentials toast. Otherwise it saves any new session id and resets the collect label
 * on FinishZtkcEssayActivity for each id kind the dialog holds. It also nulls the single and multi
 * collect lists, then dismisses the dialog.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DeleteCollectFinishResponseHandler extends AsyncHttpResponseHandler {
	final FenleiSelectDialogFragment owner;
	
	public DeleteCollectFinishResponseHandler(FenleiSelectDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", owner.context);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String response = new String(body, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.context);
				} else {
					// A parsed value of "0" leaves the stored session id unchanged; any other
					// value replaces it.
					String rst = ExerciseUtils.parseSessionId(response);
					if (!rst.equals("0")) {
						owner.app.setSessionId(rst);
					}
					// Each branch tests the dialog's copied ids, not the activity's current ones,
					// so every reply handles every kind the dialog was opened with.
					if (owner.singleProIds != null) {
						owner.activity.getSingleCollectText().setText("收藏");
						owner.activity.setSingleCollectList(null);
						ExerciseUtils.showToast("收藏已取消!", owner.context);
					} 
					
					if (owner.multiProIds != null) {
						owner.activity.getMultiCollectText().setText("收藏");
						owner.activity.setMultiCollectList((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.context);
					}
					
					if (owner.essayProIds != null) {
						owner.activity.getEssayCollectText().setText("收藏");
						ExerciseUtils.showToast("收藏已取消!", owner.context);
					}
					// The dialog closes only on this path. Failure, login-failure and non-200
					// replies leave it open so the user can retry.
					owner.dialog.dismiss();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", owner.context);
		}
	}
	
}
