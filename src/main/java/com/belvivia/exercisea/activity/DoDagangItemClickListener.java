/*
 * On a tap in the dagang grid, collects the three dagang question ids from the tapped cell and
 * sends them with dagangId to DoproDagangEssayActivity, then closes this grid. If ActivityRegistry
 * holds an instance, setDagangIds updates it directly; otherwise a new one is launched with the
 * values as extras.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

class DoDagangItemClickListener implements AdapterView.OnItemClickListener {
	final DatikaDoDagangActivity doDagangActivity;

	DoDagangItemClickListener(DatikaDoDagangActivity act) {
		this.doDagangActivity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// 答题界面

		String idsingleprodagang = null, idmultiprodagang = null, idessayprodagang = null;
		TextView datika_idsingleprodagang = (TextView) view.findViewById(R.id.datika_idsingleprodagang);
		TextView datika_idmultiprodagang = (TextView) view.findViewById(R.id.datika_idmultiprodagang);
		TextView datika_idessayprodagang = (TextView) view.findViewById(R.id.datika_idessayprodagang);
		// getText() is null-checked but not empty-checked, so a view the adapter never filled
		// passes its trimmed layout text on.
		if (datika_idsingleprodagang.getText() != null) {
			idsingleprodagang = datika_idsingleprodagang.getText().toString().trim();
		}
		if (datika_idmultiprodagang.getText() != null) {
			idmultiprodagang = datika_idmultiprodagang.getText().toString().trim();
		}
		if (datika_idessayprodagang.getText() != null) {
			idessayprodagang = datika_idessayprodagang.getText().toString().trim();
		}
		DoproDagangEssayActivity pdEssayActivity = (DoproDagangEssayActivity) ActivityRegistry
				.getActivity(DoproDagangEssayActivity.class);
		// This branch needs no Intent: the target is changed in place before this grid finishes.
		if (pdEssayActivity != null) {
			pdEssayActivity.setDagangIds(idsingleprodagang, idmultiprodagang, idessayprodagang, doDagangActivity.dagangId);
			doDagangActivity.finish();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// dagangId always goes under "iddagang", while each question id is added only when
			// non-null, so a missing key means no id was read.
			bundle.putSerializable("iddagang", doDagangActivity.dagangId);
			if (idsingleprodagang != null) {
				bundle.putSerializable("idsingleprodagang", idsingleprodagang);
			}
			if (idmultiprodagang != null) {
				bundle.putSerializable("idmultiprodagang", idmultiprodagang);
			}
			if (idessayprodagang != null) {
				bundle.putSerializable("idessayprodagang", idessayprodagang);
			}
			intent.putExtras(bundle);

			intent.setClass(doDagangActivity.getApplicationContext(), DoproDagangEssayActivity.class);
			// The extras are already in the Intent when startActivity is called, and this grid
			// finishes only after that.
			doDagangActivity.startActivity(intent);
			doDagangActivity.finish();

		}
	}

}
