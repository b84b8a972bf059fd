/*
 * Copies one content row's paper id, single pro id and single collect id texts into the activity's
 * name, code and wrongnum fields. It then nulls pronum, level, donum and description and shows an
 * ExerciseDetailDialog, which is built with no arguments.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DagangContentClickListener implements OnClickListener{

	final DagangContentAdapter adapter;
	private final TextView  name ;
	private final TextView  code;
	private final TextView  wrongNum;

	DagangContentClickListener(DagangContentAdapter adapter,TextView name,TextView code,TextView wrongNum){
		this.adapter=adapter;
		this.name = name;
		this.code = code;
		this.wrongNum = wrongNum;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.name=name.getText().toString();
		adapter.activity.code=code.getText().toString();
		adapter.activity.wrongnum=wrongNum.getText().toString();
		
		// Both listeners write the same activity fields, so nulling these clears the pronum and
		// level a multi-list click may have left.
		adapter.activity.pronum=null;
		adapter.activity.level=null;		
		adapter.activity.donum=null;
		adapter.activity.description=null;
		ExerciseDetailDialog dagangdialog = new ExerciseDetailDialog();
		dagangdialog.show(adapter.activity.getFragmentManager(), "ShowAnsDagangDialog");
	}
}
