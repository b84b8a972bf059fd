/*
 * Opens DoproZtlxEssayActivity for a tapped essay row, taking the paper id from the row's id
 * TextView rather than from the adapter's data.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SyZtlxEssayItemClickListener implements AdapterView.OnItemClickListener {
	final SyZtlxEssayActivity activity;

	SyZtlxEssayItemClickListener(SyZtlxEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The text comes from the tapped row view, so it matches what SyZtlxEssayAdapter bound at
		// that position.
		TextView idPaperTextView = (TextView)view.findViewById(R.id.sy_ztlx_idpaper);
		
		Intent doprowretiEssayActivityIntent = new Intent();
		Bundle bundle = new Bundle();
		// The id is passed as a String under the key "idpaper", and the opened activity must read
		// the same key.
		bundle.putSerializable("idpaper",idPaperTextView.getText().toString());
		doprowretiEssayActivityIntent.putExtras(bundle);
		doprowretiEssayActivityIntent.setClass(activity.getApplicationContext(),DoproZtlxEssayActivity.class);
		activity.startActivity(doprowretiEssayActivityIntent);			
	}
}
