/*
 * Deletes the collect entry held by a WrongEssayFenleiDialogFragment when its button is clicked.
 * One AsyncHttpClient and one RequestParams are built with the session cookie, the user's phone,
 * the md5 of the password and the user paper id. Then one post goes to a separate endpoint for
 * each of the owner's single, multi and essay ids that is non-null. Each post gets its own
 * DeleteCollectResponseHandler2, which updates the owner's activity and closes the dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class DeleteCollectClickListener implements View.OnClickListener {
	final WrongEssayFenleiDialogFragment owner;
	DeleteCollectClickListener(WrongEssayFenleiDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		AsyncHttpClient client = new AsyncHttpClient();
		
		// The stored session id and the phone/password pair go with every request. The response
		// handler saves any new session id the reply carries.
		client.addHeader("Cookie", "JSESSIONID=" + owner.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", owner.app.getUserInfo().getPhone());
		params.put("pwdlogin",   ExerciseUtils.md5(owner.app.getUserInfo().getPassword()));
		params.put("iduserpaper", owner.userPaperId);
		// If all three ids are null, nothing is sent. If several are set, one post goes out per
		// set id, all sharing the same client and params object.
		if (owner.singleProId != null) {
			params.put("idsinglepro", owner.singleProId);
			try {
				String url = owner.app.getBaseUrl() + "user_delSingleCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new DeleteCollectResponseHandler2(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (owner.multiProId != null) {
			params.put("idmultipro", owner.multiProId);
			try {
				String url = owner.app.getBaseUrl() + "user_delMultiCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new DeleteCollectResponseHandler2(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (owner.essayProId != null) {
			params.put("idessaypro", owner.essayProId);
			try {
				String url = owner.app.getBaseUrl() + "user_delEssayCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params, new DeleteCollectResponseHandler2(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
