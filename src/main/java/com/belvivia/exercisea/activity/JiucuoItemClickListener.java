/*
 * Responds to a tap on a jiucuo row. It reads the row's hidden id text views into the activity's
 * shared fields and attaches listeners to the row's show, delete and edit buttons. Those listeners
 * reach the activity through this object, so EditJiucuoClickListener sends the ids stored here.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class JiucuoItemClickListener implements AdapterView.OnItemClickListener {
	final SyJiucuoEssayActivity activity;

	JiucuoItemClickListener(SyJiucuoEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView editIBtnView = (TextView)view.findViewById(R.id.sy_jiucuoessay_protype_editJiucuoBtn);
		TextView delIBtnView = (TextView)view.findViewById(R.id.sy_jiucuoessay_protype_delJiucuoBtn);
		TextView showProBtnView = (TextView)view.findViewById(R.id.sy_jiucuoessay_protype_showProBtn);
		TextView userPaperIdTextView = (TextView)view.findViewById(R.id.sy_jiucuoessay_protype_iduserpaper);
		TextView singleProIdTextView = (TextView)view.findViewById(R.id.sy_jiucuoessay_protype_idsinglepro);
		TextView singleCollectIdTextView = (TextView)view.findViewById(R.id.sy_jiucuoessay_protype_idsinglecollect);
		
		// Only the single-problem id and its collect value are read. multiProId and extraName are
		// cleared, while essayProId and extraInfo are left as they were.
		activity.userPaperId = userPaperIdTextView.getText().toString();
		activity.singleProId = singleProIdTextView.getText().toString();
		activity.extraPath = singleCollectIdTextView.getText().toString();
		activity.extraName = null;
		activity.multiProId = null;

		// The buttons get these listeners on a row tap, and each tap installs new instances that
		// replace the previous ones.
		showProBtnView.setOnClickListener(new ShowProClickListener(this));

		delIBtnView.setOnClickListener(new CancelCollectClickListener2(this));
		editIBtnView.setOnClickListener(new EditJiucuoClickListener(this));

	}

}
