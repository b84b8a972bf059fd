package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.a.AsyncHttpClient;
import com.loopj.android.a.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class CancelCollectClickListener implements View.OnClickListener {

	final FenleiDialogFragment dialogFragment;

	CancelCollectClickListener(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(final View view) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.a("Cookie", "JSESSIONID=" + dialogFragment.app.getMessage());
		RequestParams params = new RequestParams();
		params.a("phonelogin", dialogFragment.app.getUserInfo().getPhone());
		params.a("pwdlogin", ExerciseUtils.md5(dialogFragment.app.getUserInfo().getPassword()));
		params.a("iduserpaper", dialogFragment.userPaperId);
		if (dialogFragment.singleProId != null) {
			params.a("idsinglepro", dialogFragment.singleProId);
			try {
				final String url = dialogFragment.app.getBaseUrl() + "user_delSingleCollectA.do";
				System.out.println("url:" + url);
				client.a(url, params, new DeleteCollectResponseHandler(dialogFragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dialogFragment.multiProId != null) {
			params.a("idmultipro", dialogFragment.multiProId);
			try {
				final String url = dialogFragment.app.getBaseUrl() + "user_delMultiCollectA.do";
				System.out.println("url:" + url);
				client.a(url, params, new DeleteCollectResponseHandler(dialogFragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dialogFragment.essayProId != null) {
			params.a("idessaypro", dialogFragment.essayProId);
			try {
				final String url = dialogFragment.app.getBaseUrl() + "user_delEssayCollectA.do";
				System.out.println("url:" + url);
				client.a(url, params, new DeleteCollectResponseHandler(dialogFragment));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
