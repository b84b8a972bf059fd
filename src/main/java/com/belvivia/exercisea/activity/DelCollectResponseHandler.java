/*
 * Applies the reply to a collection delete. On a 200 reply without the login-failure text, it
 * stores any new session id. Then, for each question kind whose id is set on the dialog, it resets
 * the collect label to "收藏", clears the stored category links and shows a toast. Finally it
 * dismisses the category dialog.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DelCollectResponseHandler extends AsyncHttpResponseHandler {

	final FenleiDialogFragment3 owner;

	public DelCollectResponseHandler(FenleiDialogFragment3 owner) {
		this.owner = owner;
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String response = new String(responseBody, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.hostActivity);
				} else {
					// A result of "0" means no new session, so the stored id is kept.
					String str = ExerciseUtils.parseSessionId(response);
					if (!str.equals("0"))
						owner.app.setSessionId(str);
					if(owner.singleProId != null) {
						owner.activity.getSingleCollect().setText("收藏");
						// Setting the list to null makes isFenleiSelected return false for every
						// category of that kind.
						owner.activity.setSingleItems((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					if(owner.multiProId != null) {
						owner.activity.getMultiCollect().setText("收藏");
						owner.activity.setMultiItems((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					if(owner.essayProId != null) {
						owner.activity.getEssayCollect().setText("收藏");
						owner.activity.setEssayItems((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", owner.hostActivity);
					}
					// Dismissal happens only on this path. A login failure, a non-200 status or a
					// network failure leaves the dialog open with a toast.
					owner.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
	}

}
