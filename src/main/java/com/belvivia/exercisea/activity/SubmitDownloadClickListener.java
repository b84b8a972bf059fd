/*
 * Handles the confirm button of GuangchangDownloadDialog. It compares the cost shown in the dialog
 * with the user's points. If the user can afford it, it records the balance after payment and
 * posts the download request, whose reply DownloadResponseHandler handles.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class SubmitDownloadClickListener implements View.OnClickListener {
	final GuangchangDownloadDialog fragment;

	SubmitDownloadClickListener(GuangchangDownloadDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Both values are parsed from strings: the cost comes from
		// guangchangActivity.getPassword() and the balance from userAccount.getPoint().
		int needPoints = Integer.parseInt(fragment.guangchangActivity.getPassword());
		int myPoints = Integer.parseInt(fragment.userAccount.getPoint());
		// Equal values pass. For example, 30 points against a cost of 30 sends the request with a
		// pointsDifference of 0.
		if (myPoints < needPoints) {
			ExerciseUtils.showToast("积分不够，请充值!", fragment.hostActivity);
		} else {
			// The balance is only computed here. DownloadResponseHandler saves it to userAccount
			// once the server confirms.
			fragment.pointsDifference = myPoints - needPoints;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID=" + fragment.app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", fragment.app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(fragment.app.getUserInfo().getPassword()));
			params.put("idfenlei", fragment.guangchangActivity.getPhone());
			params.put("iduserxiazai", fragment.guangchangActivity.getSortKey());
			try {
				String url = fragment.app.getBaseUrl() + "user_fenleiDownA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DownloadResponseHandler(fragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
