package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.a.a_2;
import com.loopj.android.a.u;

class SousuoHistoryItemClickListener implements OnClickListener {
	final SousuoHistoryAdapter adapter;
	private final TextView itemText;

	SousuoHistoryItemClickListener(SousuoHistoryAdapter adapter, TextView itemText) {
		super();
		this.adapter = adapter;
		this.itemText = itemText;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.resultItems = null;
		adapter.activity.pendingKeyword = itemText.getText().toString();
		System.out.println("sousuoInput:" + adapter.activity.pendingKeyword);
		adapter.activity.searchInput.setText(adapter.activity.pendingKeyword);
		a_2 client = new a_2();
		client.a("Cookie", "JSESSIONID=" + adapter.activity.app.getSessionId());
		u params = new u();
		params.a("phonelogin", adapter.activity.app.getUser().getPhone());
		params.a("pwdlogin", ExerciseUtils.md5(adapter.activity.app.getUser().getPassword()));
		params.a("sousuotype", adapter.activity.searchType);
		params.a("sousuoInput", adapter.activity.pendingKeyword);
		try {
			String url=adapter.activity.app.getServerUrl()
					+ "sy_sousuosyA.do";
			System.out.println("url:"+url);
			client.a(url, params,
					new SearchResponseHandler2(adapter.activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
