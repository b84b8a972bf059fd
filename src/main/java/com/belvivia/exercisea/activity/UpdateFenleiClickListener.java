/*
 * Adds a question to the activity's current category, or removes it. It records the tapped view as
 * the activity's noteView and builds a request with the login fields, category id, paper id and an
 * update flag. It posts to the single, multi or essay endpoint chosen by searchType, and
 * FenleiTianjiaResponseHandler flips the label when the reply arrives.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class UpdateFenleiClickListener implements OnClickListener {
	
	final ProtypeListAdapter owner;
	private final TextView addFenleiView;
	private final TextView tianjiaView;
	private final TextView singleIdView; 
	private final TextView multiIdView;
	private final TextView essayIdView;
	
	UpdateFenleiClickListener(ProtypeListAdapter owner, TextView addFenleiView, TextView tianjiaView, TextView singleIdView, TextView multiIdView, TextView essayIdView) {
		this.owner = owner;
		this.addFenleiView = addFenleiView;
		this.tianjiaView = tianjiaView;
		this.singleIdView = singleIdView;
		this.multiIdView = multiIdView;
		this.essayIdView = essayIdView;
		
	}

	@Override
	public void onClick(View v) {
		// noteView must be set before posting, because the response handler changes this view's
		// text.
		owner.activity.noteView = (TextView) v;
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + owner.activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", owner.activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(owner.activity.app.getUserInfo().getPassword()));
		params.put("idfenlei", owner.activity.fenleiId);
		params.put("idpaper", addFenleiView.getText());
		// The flag is "1" when the label reads "添加" and "0" for any other label, so a row showing
		// "已添加" sends 0.
		String temp = "0";
		if(tianjiaView.getText().toString().equals("添加")) 
			temp = "1";
		// The branches match "s", "m" and "e", so at most one runs. Any other searchType sends
		// nothing and the label stays as it is.
		if(owner.activity.searchType.equals("s")) {
			try {
				params.put("updateflag", temp);
				params.put("idsinglepro", singleIdView.getText());
				String url = owner.activity.app.getBaseUrl()
						+ "user_updateSingleproTofenleiA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new FenleiTianjiaResponseHandler(owner.activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(owner.activity.searchType.equals("m")) {
			try {
				params.put("updateflag", temp);
				params.put("idmultipro", multiIdView.getText());
				String url = owner.activity.app.getBaseUrl()
						+ "user_updateMultiproTofenleiA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new FenleiTianjiaResponseHandler(owner.activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(owner.activity.searchType.equals("e")) {
			try {
				params.put("updateflag", temp);
				params.put("idessaypro", essayIdView.getText());
				String url = owner.activity.app.getBaseUrl()
						+ "user_updateEssayproTofenleiA.do";
				System.out.println("url:" + url);
				client.post(url, params,
						new FenleiTianjiaResponseHandler(owner.activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
