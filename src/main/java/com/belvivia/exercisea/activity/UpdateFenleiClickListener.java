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
		owner.activity.noteView = (TextView) v;
		AsyncHttpClient client = new AsyncHttpClient();
		client.a("Cookie", "JSESSIONID=" + owner.activity.app.getMessage());
		RequestParams params = new RequestParams();
		params.a("phonelogin", owner.activity.app.getUserInfo().getPhone());
		params.a("pwdlogin", ExerciseUtils.md5(owner.activity.app.getUserInfo().getPassword()));
		params.a("idfenlei", owner.activity.singleAnsList);
		params.a("idpaper", addFenleiView.getText());
		String temp = "0";
		if(tianjiaView.getText().toString().equals("添加")) 
			temp = "1";
		if(owner.activity.singlePrev.equals("s")) {
			try {
				params.a("updateflag", temp);
				params.a("idsinglepro", singleIdView.getText());
				String url = owner.activity.app.getBaseUrl()
						+ "user_updateSingleproTofenleiA.do";
				System.out.println("url:" + url);
				client.a(url, params,
						new FenleiTianjiaResponseHandler(owner.activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(owner.activity.singlePrev.equals("m")) {
			try {
				params.a("updateflag", temp);
				params.a("idmultipro", multiIdView.getText());
				String url = owner.activity.app.getBaseUrl()
						+ "user_updateMultiproTofenleiA.do";
				System.out.println("url:" + url);
				client.a(url, params,
						new FenleiTianjiaResponseHandler(owner.activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(owner.activity.singlePrev.equals("e")) {
			try {
				params.a("updateflag", temp);
				params.a("idessaypro", essayIdView.getText());
				String url = owner.activity.app.getBaseUrl()
						+ "user_updateEssayproTofenleiA.do";
				System.out.println("url:" + url);
				client.a(url, params,
						new FenleiTianjiaResponseHandler(owner.activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
