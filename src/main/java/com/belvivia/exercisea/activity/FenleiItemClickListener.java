/*
 * Click handler for a FenleiDialog row. It reads the category id from the row's text view and
 * posts it to the collect-category update endpoint, together with the user's phone, the MD5
 * password hash, the paper id and the collect id of each question kind that is set.
 * FenleiDataResponseHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class FenleiItemClickListener implements AdapterView.OnItemClickListener {

	final FenleiDialog dialog;

	FenleiItemClickListener(FenleiDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		TextView textView = (TextView) view
				.findViewById(R.id.fenleilistview_idfenlei);
		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		client.addHeader("Cookie", "JSESSIONID=" + dialog.app.getSessionId());
		RequestParams params = new RequestParams();// 设置请求参数
		params.put("phonelogin", dialog.app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(dialog.app.getUserInfo()
						.getPassword()));
		// The category id comes from the row view's text, not from the adapter position or item.
		params.put("idfenlei", textView.getText().toString());
		params.put("iduserpaper", dialog.activity.getUserPaperId());
		if (dialog.activity.getSingleProId() != null) {
			params.put("idsinglecollect", dialog.activity.getSingleCollectId());
		}
		if (dialog.activity.getMultiProId() != null) {
			params.put("idmulticollect", dialog.activity.getMultiCollectId());
		}
		if (dialog.activity.getEssayProId() != null) {
			params.put("idessaycollect", dialog.activity.getEssayCollectId());
		}

		// The clicked row is saved on the shared dialog before the request is sent.
		dialog.selectedView = view;
		try {
			String url = dialog.app.getBaseUrl() + "user_updateCollectFenleiA.do";
			System.out.println("url:" + url);
			client.post(url, params, new FenleiDataResponseHandler(
					dialog));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
