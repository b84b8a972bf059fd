/*
 * Removes the current question from the user's collection. It builds one request with the login
 * fields and the paper id, then posts to the single, multi or essay delete endpoint for each
 * question id set on the owner dialog. Each reply goes to DelCollectResponseHandler.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DelCollectClickListener implements OnClickListener {
	
	final FenleiDialogFragment3 owner;
	
	DelCollectClickListener(FenleiDialogFragment3 owner) {
		this.owner = owner;
		
	}

	@Override
	public void onClick(View v) {
		// One client and one cookie header serve every post below.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + owner.app.getSessionId());
		// The same params object is shared by the three branches, so when more than one id is set,
		// a later request also carries the ids added before it.
		RequestParams params = new RequestParams();
		params.put("phonelogin", owner.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(owner.app.getUserInfo().getPassword()));
		params.put("iduserpaper", owner.paperId);
		// The three checks are independent ifs. With none of the ids set, nothing is sent and the
		// dialog stays open, because only the handler dismisses it.
		if(owner.singleProId != null) {
			params.put("idsinglepro", owner.singleProId);
			try {
				String url = owner.app.getBaseUrl()
						+ "user_delSingleCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DelCollectResponseHandler(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(owner.multiProId != null) {
			params.put("idmultipro", owner.multiProId);
			try {
				String url = owner.app.getBaseUrl()
						+ "user_delMultiCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DelCollectResponseHandler(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(owner.essayProId != null) {
			params.put("idessaypro", owner.essayProId);
			try {
				String url = owner.app.getBaseUrl()
						+ "user_delEssayCollectA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new DelCollectResponseHandler(owner));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
