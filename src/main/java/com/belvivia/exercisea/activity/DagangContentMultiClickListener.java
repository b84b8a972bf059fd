/*
 * Copies a multi row's paper id, multi pro id and multi collect id texts into the activity's name,
 * pronum and level fields. It then nulls code, wrongnum, donum and description and shows an
 * ExerciseDetailDialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DagangContentMultiClickListener implements OnClickListener{

	final DagangContentMultiAdapter adapter;
	private final TextView  name ;
	private final TextView  proNum;
	private final TextView level;

	DagangContentMultiClickListener(DagangContentMultiAdapter adapter,TextView name,TextView proNum,TextView level){
		this.adapter=adapter;
		this.name = name;
		this.proNum = proNum;
		this.level = level;
	}
	@Override
	public void onClick(View v) {

		adapter.activity.name=name.getText().toString();
		adapter.activity.pronum=proNum.getText().toString();
		adapter.activity.level=level.getText().toString();
				
		// These are the fields the single-list listener fills. They are cleared so an earlier
		// single-row click leaves nothing behind in the shared activity state.
		adapter.activity.code=null;
		adapter.activity.wrongnum=null;
		adapter.activity.donum=null;
		adapter.activity.description=null;
		ExerciseDetailDialog dagangdialog = new ExerciseDetailDialog();
		dagangdialog.show(adapter.activity.getFragmentManager(), "ShowAnsDagangDialog");
	}
}
