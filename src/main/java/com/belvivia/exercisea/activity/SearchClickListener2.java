package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;

class SearchClickListener2 implements OnClickListener {
	final SousuoGridAdapter owner;
	private final TextView inputView;

	SearchClickListener2(SousuoGridAdapter owner, TextView inputView) {
		this.owner = owner;
		this.inputView = inputView;
	}

	public void onClick(View v) {
		owner.activity.resultItems = null;
		owner.activity.pendingKeyword = this.inputView.getText().toString();
		System.out.println("sousuoInput:" + owner.activity.pendingKeyword);
		owner.activity.searchInput.setText(owner.activity.pendingKeyword);
		com.loopj.android.a.a_2 client = new com.loopj.android.a.a_2();
		client.a("Cookie",
				"JSESSIONID="
						+ owner.activity.app.getSessionId());
		com.loopj.android.a.u rp = new com.loopj.android.a.u();
		rp.a("phonelogin", owner.activity.app.getUser()
				.getPhone());
		rp.a("pwdlogin", ExerciseUtils.md5(owner.activity.app.getUser()
				.getPassword()));
		rp.a("sousuotype", owner.activity.searchType);
		rp.a("sousuoInput", owner.activity.pendingKeyword);
		try {
			String urlString = new StringBuilder(String.valueOf(owner.activity.app.getServerUrl())).append("sy_sousuosyA.do").toString();
			System.out.println("url:" + urlString);
			client.a(urlString, rp, new SearchResponseHandler2(owner.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
