package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.a.a_2;
import com.loopj.android.a.u;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

class MajorItemClickListener implements AdapterView.OnItemClickListener {
	final MajorDialogFragment fragment;

	MajorItemClickListener(MajorDialogFragment majorDialogFragment) {
		this.fragment = majorDialogFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		TextView majorIdTextView = (TextView) view
				.findViewById(R.id.majorlistview_idmajor);
		TextView majorNameTextView = (TextView) view
				.findViewById(R.id.majorlistview_majorName);
		String majorNameString = majorNameTextView.getText().toString();
		// *************发起异步修改专业的请求************
		a_2 client = new a_2();
		client.a("Cookie",
				"JSESSIONID=" + fragment.app.getMessage());
		u prams = new u();
		prams.a("phonelogin", fragment.app.getUserInfo().getPhoneName());
		prams.a("pwdlogin", ExerciseUtils.md5(fragment.app.getUserInfo()
				.getPassword()));
		prams.a("major", majorIdTextView.getText().toString());
		try {
			String url = new StringBuilder(String.valueOf(fragment.app.getBaseUrl()))
					.append("sy_editmajorA.do").toString();
			System.out.println("url:"+url);
			client.a(url, prams, new MajorSubmitHandler(fragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
