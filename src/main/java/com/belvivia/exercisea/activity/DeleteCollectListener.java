/*
 * Click handler for the FenleiDialog cancel button. It posts the logged-in phone, the MD5 of the
 * password and the paper id to delete endpoints under the app base URL, and sends the current
 * session id as a JSESSIONID cookie. CancelCollectHandler handles each reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class DeleteCollectListener implements View.OnClickListener {

	final FenleiDialog dialog;

	DeleteCollectListener(FenleiDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		// The stored session id goes in as a cookie so the server can tie the request to the
		// existing session.
		client.addHeader("Cookie", "JSESSIONID=" + dialog.app.getSessionId()); // 携带会话id
		RequestParams params = new RequestParams();// 设置请求参数
		params.put("phonelogin", dialog.app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(dialog.app.getUserInfo()
						.getPassword()));
		params.put("iduserpaper", dialog.paperId);
		// Each question kind whose id is set (single, multi, essay) triggers its own post to its
		// own endpoint, each with a new CancelCollectHandler.
		if (dialog.singleId != null) {
			params.put("idsinglepro", dialog.singleId);
			try {
				String url = dialog.app.getBaseUrl() + "user_delSingleCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CancelCollectHandler(
						dialog));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dialog.multiId != null) {
			params.put("idmultipro", dialog.multiId);
			try {
				String url = dialog.app.getBaseUrl() + "user_delMultiCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CancelCollectHandler(
						dialog));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dialog.essayId != null) {
			params.put("idessaypro", dialog.essayId);
			try {
				String url = dialog.app.getBaseUrl() + "user_delEssayCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new CancelCollectHandler(
						dialog));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
