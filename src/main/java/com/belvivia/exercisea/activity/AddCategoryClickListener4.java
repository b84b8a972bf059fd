/*
 * Handles the add button of AddFenleiDialog2. It reads the dialog's input and checks the trimmed
 * length, then posts it with the user's login fields and session cookie.
 * FenleiSubmitResponseHandler receives the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvivia.exercisea.utils.ExerciseUtils;

class AddCategoryClickListener4 implements OnClickListener {
	final AddFenleiDialog2 host;

	AddCategoryClickListener4(AddFenleiDialog2 host) {
		this.host = host;
	}

	public void onClick(View v) {
		if (host.inputEdit.getText() != null) {
			String fenleiNamefinal = host.inputEdit.getText().toString().trim();
			// Accepts 2 to 10 characters after trimming. For example "  ab " becomes "ab" (length
			// 2) and is sent, while a one-character or eleven-character name only shows the length
			// toast.
			if (fenleiNamefinal.length() >= 2 && fenleiNamefinal.length() <= 10) {
				com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
				client.addHeader("Cookie",
						"JSESSIONID=" + host.app.getSessionId());
				com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
				rp.put("phonelogin", host.app.getUserInfo().getPhone());
				rp.put("pwdlogin",
						ExerciseUtils.md5(host.app.getUserInfo().getPassword()));
				rp.put("fenleiName", fenleiNamefinal);
				try {
					String urlString = new StringBuilder(String.valueOf(host.app.getBaseUrl())).append("user_addfenleiA.do").toString();
					System.out.println("url:" + urlString);
					client.post(urlString, rp, new FenleiSubmitResponseHandler(host));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ExerciseUtils.showToast("分类字符数应在2到10之间!",
						host.hostActivity);
			}
		}
	}
}
