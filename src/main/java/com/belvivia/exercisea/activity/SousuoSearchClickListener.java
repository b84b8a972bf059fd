package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.a.a_2;
import com.loopj.android.a.u;

class SousuoSearchClickListener implements OnClickListener {
	final SySousuoActivity activity;

	SousuoSearchClickListener(SySousuoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultItems = null;
		activity.pendingKeyword = activity.searchInput.getText().toString();
		System.out.println("sousuoInput:" + activity.pendingKeyword);
		a_2 client = new a_2();
		client.a("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		u params = new u();
		params.a("phonelogin", activity.app.getUser().getPhone());
		params.a("pwdlogin", ExerciseUtils.md5(activity.app.getUser().getPassword()));
		params.a("sousuotype", activity.searchType);
		params.a("sousuoInput", activity.pendingKeyword);
		try {
			String url=activity.app.getServerUrl()
					+ "sy_sousuosyA.do";
			System.out.println("url:"+url);
			client.a(url, params,
					new SearchResponseHandler2(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
