/*
 * When a collected-item row is tapped, copies that row's user-paper, single-problem and collect
 * ids into the activity's shared fields, clears the multi ids, and only then attaches listeners to
 * the row's three buttons. The button listeners therefore exist only after their row has been
 * tapped, and they read whichever ids the last tapped row stored.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ShoucangItemClickListener implements AdapterView.OnItemClickListener {
	final SyShoucangEssayActivity activity;
	ShoucangItemClickListener(final SyShoucangEssayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, int i,
			long l) {

		

		final TextView addFenleiBtn = (TextView) view
				.findViewById(R.id.sy_shoucangessay_protype_addFenleiBtn);
		final TextView cancelCollectBtn = (TextView) view
				.findViewById(R.id.sy_shoucangessay_protype_cancelCollectBtn);
		final TextView showSansBtn = (TextView) view
				.findViewById(R.id.sy_shoucangessay_protype_showansBtn);
		final TextView idUserView = (TextView) view
				.findViewById(R.id.sy_shoucangessay_protype_iduserpaper);
		final TextView singleProIdView = (TextView) view
				.findViewById(R.id.sy_shoucangessay_protype_idsinglepro);
		final TextView idSingleCollectView = (TextView) view
				.findViewById(R.id.sy_shoucangessay_protype_idsinglecollect);

		activity.userPaperId = idUserView.getText().toString();
		
		activity.singleProId = singleProIdView.getText().toString();
		activity.singleCollectId = idSingleCollectView.getText().toString();
		// With the multi ids null, ShoucangInfoHandler skips its multiProId branch for this row.
		activity.multiCollectId = null;
		activity.multiProId = null;
		showSansBtn.setOnClickListener(new ShoucangDetailClickListener(this));
		cancelCollectBtn
				.setOnClickListener(new CancelCollectClickListener3(this));

		// The add-category button gets ViewAnswerClickListener, whose info request leads to the
		// category dialog.
		addFenleiBtn.setOnClickListener(new ViewAnswerClickListener(this));

	}

	
}
