/*
 * Handles replies to the delete-collect posts from WrongEssayFenleiDialogFragment. Network
 * failures and non-200 statuses show the check-network toast on the host activity, and a
 * login-failure body shows the wrong-credentials toast. Otherwise it saves any new session id,
 * then sets the collect label back and nulls the category links on the wrong-essay activity for
 * each kind whose id the dialog holds. Finally it dismisses the dialog.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DeleteCollectResponseHandler2 extends AsyncHttpResponseHandler {
	final WrongEssayFenleiDialogFragment owner;
	
	public DeleteCollectResponseHandler2(WrongEssayFenleiDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String response = new String(body, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.hostActivity);
				} else {
					// A result of "0" keeps the current session id; any other value is stored on
					// the application.
					String rst = ExerciseUtils.parseSessionId(response);
					if (!rst.equals("0")) {
						owner.app.setSessionId(rst);
					}
					// Every handler instance checks all three ids on the owner. When the dialog
					// holds several ids, each reply resets every set kind and shows one toast per
					// kind.
					if (owner.singleProId != null) {
						owner.wrongEssayActivity.getSingleCollectView().setText("收藏");
						
						owner.wrongEssayActivity.setSingleCategoryLinks(null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					} 
					if (owner.multiProId != null) {
						owner.wrongEssayActivity.getMultiCollectView().setText("收藏");
						owner.wrongEssayActivity.setMultiCategoryLinks((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					
					if (owner.essayProId != null) {
						owner.wrongEssayActivity.getEssayCollectView().setText("收藏");
						owner.wrongEssayActivity.setEssayCategoryLinks((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					// Dismissal happens only after a successful, logged-in reply; an exception
					// while decoding or updating skips it.
					owner.dialog.dismiss();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
		}
	}
	
}
