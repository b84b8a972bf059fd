/*
 * Starts DoproZtlxEssayUnloginActivity for the tapped row, passing the paper id read from that
 * row's id TextView as the "idpaper" extra.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SyZtlxEssayUnloginItemClickListener implements AdapterView.OnItemClickListener {
	final SyZtlxEssayUnloginActivity activity;

	SyZtlxEssayUnloginItemClickListener(SyZtlxEssayUnloginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Reading the id from the row view ties this listener to the layout that
		// SyZtlxEssayUnloginAdapter inflates, since the row must contain sy_ztlx_idpaper.
		TextView idPaperTextView = (TextView)view.findViewById(R.id.sy_ztlx_idpaper);
		
		Intent doprowretiEssayActivityIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("idpaper",idPaperTextView.getText().toString());
		doprowretiEssayActivityIntent.putExtras(bundle);
		// This listener differs from the logged-in one only in the activity it starts.
		doprowretiEssayActivityIntent.setClass(activity.getApplicationContext(),DoproZtlxEssayUnloginActivity.class);
		activity.startActivity(doprowretiEssayActivityIntent);
		
	}
}
