package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.a.AsyncHttpClient;
import com.loopj.android.a.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class FenleiItemClickListener2 implements AdapterView.OnItemClickListener {

	final FenleiDialogFragment dialogFragment;

	FenleiItemClickListener2(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		TextView idfenleiTv = (TextView) view.findViewById(R.id.fenleilistview_idfenlei);
		AsyncHttpClient client = new AsyncHttpClient();
		client.a("Cookie", "JSESSIONID=" + dialogFragment.app.getMessage());
		RequestParams params = new RequestParams();
		params.a("phonelogin", dialogFragment.app.getUserInfo().getPhone());
		params.a("pwdlogin", ExerciseUtils.md5(dialogFragment.app.getUserInfo().getPassword()));
		params.a("idfenlei", idfenleiTv.getText().toString());
		params.a("iduserpaper", dialogFragment.essayActivity.getUserPaperId());
		// 收藏到的分类不论是否已经分类（左边图片是否被点选），都不影响收藏到该分类，只是更改分类状态而已
		if (dialogFragment.essayActivity.getSingleProId() != null) {
			params.a("idsinglecollect", dialogFragment.essayActivity.getSingleCollectId());
		}
		if (dialogFragment.essayActivity.getMultiProId() != null) {
			params.a("idmulticollect", dialogFragment.essayActivity.getMultiCollectId());
		}
		if (dialogFragment.essayActivity.getEssayProId() != null) {
			params.a("idessaycollect", dialogFragment.essayActivity.getEssayCollectId());
		}
		dialogFragment.clickedView = view;
		try {
			final String url = dialogFragment.app.getBaseUrl() + "user_updateCollectFenleiA.do";
			System.out.println("url:" + url);
			client.a(url, params, new UpdateFenleiResponseHandler(dialogFragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
