/*
 * On a tap, copies the paper id, essay-pro id and collect id from the row's TextViews into the
 * activity's name, donum and description fields, clears code, wrongnum, pronum and level, and
 * shows an ExerciseDetailDialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class DagangShowAnsClickListener implements View.OnClickListener
{
	private final TextView paperIdView;
	private final TextView proIdView;
	private final TextView collectIdView;

	DagangShowAnsClickListener(DagangEssayAdapter owner,TextView tvPaperId,TextView tvIdEassyPro,TextView tvIdEssayCollect){
		this.owner=owner;
		this.paperIdView =tvPaperId;
		this.proIdView=tvIdEassyPro;
		this.collectIdView=tvIdEssayCollect;
	}
	@Override
	public void onClick(View v)
	{
		//显示detail
		owner.activity.name = paperIdView.getText()
			.toString();
		// The texts are read at click time, not at bind time, so they reflect whatever the adapter
		// last wrote into the row.
		owner.activity.donum = proIdView.getText().toString();
		owner.activity.description =collectIdView.getText().toString();
		owner.activity.code = null;
		owner.activity.wrongnum=null;
		owner.activity.pronum=null;
		owner.activity.level=null;
		ExerciseDetailDialog showansdialog = new ExerciseDetailDialog();
		//显示detail
		showansdialog.show(
			owner.activity.getFragmentManager(), "ShowAnsDagangDialog");
		
	}
	final DagangEssayAdapter owner;
}
