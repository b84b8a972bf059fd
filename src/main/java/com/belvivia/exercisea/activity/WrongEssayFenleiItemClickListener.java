/*
 * Sends a category update for the current question when a row in WrongEssayFenleiDialogFragment is
 * tapped. The post carries the login fields, the row's category id and the user paper id. It also
 * carries the collect id of each question type whose selected id is set on the wrong-answer host.
 * The post goes to the update endpoint, with a FenleiListLoadResponseHandler for the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class WrongEssayFenleiItemClickListener implements AdapterView.OnItemClickListener {

	final WrongEssayFenleiDialogFragment dialogFragment;

	WrongEssayFenleiItemClickListener(final WrongEssayFenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The category id is read back from the row's id TextView rather than from the position.
		TextView idfenleiTv = (TextView) view.findViewById(R.id.fenleilistview_idfenlei);
		AsyncHttpClient client = new AsyncHttpClient();
		// The stored session id goes out as the JSESSIONID cookie, next to the phone number and
		// the password passed through ExerciseUtils.md5.
		client.addHeader("Cookie", "JSESSIONID=" + dialogFragment.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", dialogFragment.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(dialogFragment.app.getUserInfo().getPassword()));
		params.put("idfenlei", idfenleiTv.getText().toString());
		params.put("iduserpaper", dialogFragment.wrongEssayActivity.getUserPaperId());
		// 收藏到的分类不论是否已经分类（左边图片是否被点选），都不影响收藏到该分类，只是更改分类状态而已
		if (dialogFragment.wrongEssayActivity.getSelectedSingleId() != null) {
			params.put("idsinglecollect", dialogFragment.wrongEssayActivity.getSingleCollectId());
		}
		if (dialogFragment.wrongEssayActivity.getSelectedMultiId() != null) {
			params.put("idmulticollect", dialogFragment.wrongEssayActivity.getMultiCollectId());
		}
		if (dialogFragment.wrongEssayActivity.getSelectedEssayId() != null) {
			params.put("idessaycollect", dialogFragment.wrongEssayActivity.getEssayCollectId());
		}
		// This is saved before the post so the reply handler can find the tapped row; a newer tap
		// overwrites it.
		dialogFragment.clickedView = view;
		try {
			final String url = dialogFragment.app.getBaseUrl() + "user_updateCollectFenleiA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FenleiListLoadResponseHandler(dialogFragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
