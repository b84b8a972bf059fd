/*
 * Sends a category update for the current question when a row of the category dialog is tapped.
 * The post goes to the update endpoint and carries the login fields, the tapped row's category id
 * and the user paper id. It also carries the collect id of each question type whose id is set on
 * the host activity. UpdateFenleiResponseHandler applies the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class FenleiItemClickListener2 implements AdapterView.OnItemClickListener {

	final FenleiDialogFragment dialogFragment;

	FenleiItemClickListener2(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The category id comes from the row's id TextView, which FenleiDialogAdapter filled, not
		// from the position.
		TextView idfenleiTv = (TextView) view.findViewById(R.id.fenleilistview_idfenlei);
		AsyncHttpClient client = new AsyncHttpClient();
		// The stored session id is sent as the JSESSIONID cookie, together with the phone number
		// and the password passed through ExerciseUtils.md5.
		client.addHeader("Cookie", "JSESSIONID=" + dialogFragment.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", dialogFragment.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(dialogFragment.app.getUserInfo().getPassword()));
		params.put("idfenlei", idfenleiTv.getText().toString());
		params.put("iduserpaper", dialogFragment.essayActivity.getUserPaperId());
		// 收藏到的分类不论是否已经分类（左边图片是否被点选），都不影响收藏到该分类，只是更改分类状态而已
		if (dialogFragment.essayActivity.getSingleProId() != null) {
			params.put("idsinglecollect", dialogFragment.essayActivity.getSingleCollectId());
		}
		if (dialogFragment.essayActivity.getMultiProId() != null) {
			params.put("idmulticollect", dialogFragment.essayActivity.getMultiCollectId());
		}
		if (dialogFragment.essayActivity.getEssayProId() != null) {
			params.put("idessaycollect", dialogFragment.essayActivity.getEssayCollectId());
		}
		// This is stored before posting so that the response handler knows which row's checkbox to
		// redraw; a later tap replaces it.
		dialogFragment.clickedView = view;
		try {
			final String url = dialogFragment.app.getBaseUrl() + "user_updateCollectFenleiA.do";
			System.out.println("url:" + url);
			client.post(url, params, new UpdateFenleiResponseHandler(dialogFragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
