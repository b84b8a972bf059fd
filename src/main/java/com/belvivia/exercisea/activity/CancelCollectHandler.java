/*
 * Handles the server's reply to a cancel-collect post sent by DeleteCollectListener. On a 200
 * reply without the login-failure text, it stores any new session id. Then, for each of the
 * FenleiDialog's single, multi and essay ids that is set, it resets that kind's collect label on
 * the host, clears its cached list and shows a toast. Finally it dismisses the dialog. Other
 * status codes and transport failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class CancelCollectHandler extends AsyncHttpResponseHandler {
	final FenleiDialog dialog;
	public CancelCollectHandler(FenleiDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onSuccess(int responseCode, Header[] headers,
			byte[] responseBody) {
		if (responseCode == 200) {
			try {
				String response = new String(responseBody, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", dialog.hostActivity);
				} else {
					String sessionId = ExerciseUtils.parseSessionId(response);
					// A parsed session id of "0" is not stored, so the current session id is kept.
					if (!sessionId.equals("0")) {
						dialog.app.setSessionId(sessionId);
					}
					if (dialog.singleId != null) {
						dialog.activity.getSingleCollect().setText("收藏");
						dialog.activity.setSingleList(null);
						ExerciseUtils.showToast("收藏已取消!", dialog.hostActivity);
					}
					if (dialog.multiId != null) {
						dialog.activity.getMultiCollect().setText("收藏");
						dialog.activity.setMultiList(null);
						ExerciseUtils.showToast("收藏已取消!", dialog.hostActivity);
					}
					if (dialog.essayId != null) {
						dialog.activity.getEssayCollect().setText("收藏");
						dialog.activity.setEssayList((ArrayList) null);
						ExerciseUtils.showToast("收藏已取消!", dialog.hostActivity);
					}
					dialog.dialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", dialog.hostActivity);
		}

	}

	@Override
	public void onFailure(int responseCode, Header[] headers,
			byte[] responseBody, Throwable data) {
		ExerciseUtils.showToast("请检查网络!", dialog.hostActivity);
	}

}
