/*
 * Handles a tap on a fenlei row in FenleiSelectDialogFragment. It posts to the collect-fenlei
 * update endpoint with the tapped fenlei id, the user paper id and the activity's collect ids. The
 * id comes from the row TextView filled by FenleiDialogAdapter2. The tapped row is stored on the
 * owner so that UpdateFenleiCollectResponseHandler can redraw that row's icon from the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class FenleiItemClickListener3 implements AdapterView.OnItemClickListener {
	final FenleiSelectDialogFragment owner;
	FenleiItemClickListener3(FenleiSelectDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView idfenlei = (TextView) view.findViewById(R.id.fenleilistview_idfenlei);
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		client.addHeader("Cookie", "JSESSIONID=" + owner.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", owner.app.getUserInfo().getPhone());
		params.put("pwdlogin",   ExerciseUtils.md5(owner.app.getUserInfo().getPassword()));
		params.put("idfenlei", idfenlei.getText().toString());
		params.put("iduserpaper", owner.activity.getUserPaperId());
		// These checks read FinishZtkcEssayActivity live, not the ids copied at bind time. The
		// collect id of a kind is sent only when that kind's problem id is set.
		if (owner.activity.getSingleProId() != null) {
			params.put("idsinglecollect", owner.activity.getSingleCollectId());
		}
		if (owner.activity.getMultiProId() != null) {
			params.put("idmulticollect",  owner.activity.getMultiCollectId());
		}
		
		if (owner.activity.getEssayProId() != null) {
			params.put("idessaycollect",  owner.activity.getEssayCollectId());
		}
		
		// This must be set before posting, because the response handler reads clickedItemView when
		// the reply arrives. A second tap before then redirects the redraw to the newer row.
		owner.clickedItemView = view;
		
		try {
			String url = owner.app.getBaseUrl() + "user_updateCollectFenleiA.do";
			System.out.println("url:" + url);
			client.post(url, params, new UpdateFenleiCollectResponseHandler(owner));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
