package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class ShowAnsClickListener implements OnClickListener {
	final ShoucangAdapter adapter;
	private final TextView userpapertext;
	private final TextView singleprotext;
	private final TextView singlecollecttext;
	private final TextView multiprotext;
	private final TextView multicollecttext;
	private final TextView essayprotext;
	private final TextView essaycollecttext;

	ShowAnsClickListener(ShoucangAdapter adapter, TextView userpapertext,
			TextView singleprotext, TextView singlecollecttext,
			TextView multiprotext, TextView multicollecttext,
			TextView essayprotext, TextView essaycollecttext) {
		super();
		this.adapter = adapter;
		this.userpapertext = userpapertext;
		this.singleprotext = singleprotext;
		this.singlecollecttext = singlecollecttext;
		this.multiprotext = multiprotext;
		this.multicollecttext = multicollecttext;
		this.essayprotext = essayprotext;
		this.essaycollecttext = essaycollecttext;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.userId = userpapertext.getText().toString();
		if (adapter.activity.selectedType.equals("single")) {
			adapter.activity.kemuType = singleprotext.getText().toString();
			adapter.activity.userType = singlecollecttext.getText().toString();
			adapter.activity.kemuId = null;
			adapter.activity.majorName = null;
			adapter.activity.majorType = null;
			adapter.activity.majorId = null;
		}
		if (adapter.activity.selectedType.equals("multi")) {
			adapter.activity.kemuId = multiprotext.getText().toString();
			adapter.activity.majorName = multicollecttext.getText().toString();
			adapter.activity.kemuType = null;
			adapter.activity.userType = null;
			adapter.activity.majorType = null;
			adapter.activity.majorId = null;
		}
		if (adapter.activity.selectedType.equals("essay")) {
			adapter.activity.majorType = essayprotext.getText().toString();
			adapter.activity.majorId = essaycollecttext.getText().toString();
			adapter.activity.kemuType = null;
			adapter.activity.userType = null;
			adapter.activity.kemuId = null;
			adapter.activity.majorName = null;
		}

		FavoriteQuestionDialog dialog = new FavoriteQuestionDialog();
		dialog.show(adapter.activity.getFragmentManager(), "ShowAnsDialog");
	}

}
