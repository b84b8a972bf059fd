/*
 * Sends a category-assignment request when a row in FenleiDialogFragment2's list is tapped. The
 * request carries the current session as a JSESSIONID cookie, and posts the user's phone, the MD5
 * of the password, the row's category id, the user paper id, and the collect id of each item kind
 * whose pro id is set. CollectFenleiResponseHandler receives the reply and updates the tapped row.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class FenleiItemClickListener4 implements AdapterView.OnItemClickListener {
	final FenleiDialogFragment2 fragment;

	FenleiItemClickListener4(FenleiDialogFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The category id comes from the row's id TextView, which FenleiListAdapter3 filled from
		// the item's getIdFenlei.
		TextView tv = (TextView) view.findViewById(R.id.fenleilistview_idfenlei);
		
				AsyncHttpClient client = new AsyncHttpClient();
				client.addHeader("Cookie", "JSESSIONID="
						+ fragment.app.getSessionId());
				RequestParams params = new RequestParams();
				params.put("phonelogin", fragment.app.getUserInfo().getPhone());
				params.put("pwdlogin", ExerciseUtils.md5(fragment.app.getUserInfo()
						.getPassword()));
				params.put("idfenlei",
						tv.getText().toString());
				params.put("iduserpaper", fragment.essayActivity.getUserPaperId());
				// Each collect id is sent only when its pro id is set, matching the checks in
				// isCollected and CollectFenleiResponseHandler.
				if(fragment.essayActivity.getSingleProId()!=null){
					params.put("idsinglecollect", fragment.essayActivity.getSingleCollectId());
				}
				if(fragment.essayActivity.getMultiProId()!=null){
					params.put("idmulticollect", fragment.essayActivity.getMultiCollectId());
				}
				if(fragment.essayActivity.getEssayProId()!=null){
					params.put("idessaycollect", fragment.essayActivity.getEssayCollectId());
				}
				
				// Must be stored before the post, because the reply handler reads itemView to
				// change this row's icon; a second tap before the reply arrives moves it to the
				// newer row.
				fragment.itemView = view;
				
				try {
					String url = fragment.app.getBaseUrl()
							+ "user_updateCollectFenleiA.do";
					System.out.println("url:" + url);
					client.post(url, params,
							new CollectFenleiResponseHandler(fragment));

				} catch (Exception e) {
					e.printStackTrace();
				}

	}
}
