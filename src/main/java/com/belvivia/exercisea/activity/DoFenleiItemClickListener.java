/*
 * On a tap in the fenlei grid, reads the three fenlei question ids from the tapped cell and sends
 * them with fenleiId to DoproFenleiEssayActivity, then finishes this grid. A registered instance
 * from ActivityRegistry is updated through setFenleiIds; otherwise a new one starts with the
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

class DoFenleiItemClickListener implements AdapterView.OnItemClickListener {
	final DatikaDoFenleiActivity doFenleiActivity;

	DoFenleiItemClickListener(DatikaDoFenleiActivity act) {
		this.doFenleiActivity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 答题界面

		String idsingleprofenlei = null, idmultiprofenlei = null, idessayprofenlei = null;
		TextView datika_idsingleprofenlei = (TextView) view.findViewById(R.id.datika_idsingleprofenlei);
		TextView datika_idmultiprofenlei = (TextView) view.findViewById(R.id.datika_idmultiprofenlei);
		TextView datika_idessayprofenlei = (TextView) view.findViewById(R.id.datika_idessayprofenlei);
		// Only a null CharSequence is skipped, so an id view the adapter never filled still passes
		// its trimmed layout text.
		if (datika_idsingleprofenlei.getText() != null) {
			idsingleprofenlei = datika_idsingleprofenlei.getText().toString().trim();
		}
		if (datika_idmultiprofenlei.getText() != null) {
			idmultiprofenlei = datika_idmultiprofenlei.getText().toString().trim();
		}
		if (datika_idessayprofenlei.getText() != null) {
			idessayprofenlei = datika_idessayprofenlei.getText().toString().trim();
		}
		DoproFenleiEssayActivity pdEssayActivity = (DoproFenleiEssayActivity) ActivityRegistry
				.getActivity(DoproFenleiEssayActivity.class);
		// This path updates the existing screen directly and builds no Intent.
		if (pdEssayActivity != null) {
			pdEssayActivity.setFenleiIds(idsingleprofenlei, idmultiprofenlei, idessayprofenlei, doFenleiActivity.fenleiId);
			doFenleiActivity.finish();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// fenleiId is always added under "idfenlei", but each question id only when it is
			// non-null, so an absent key means none was read.
			bundle.putSerializable("idfenlei", doFenleiActivity.fenleiId);
			if (idsingleprofenlei != null) {
				bundle.putSerializable("idsingleprofenlei", idsingleprofenlei);
			}
			if (idmultiprofenlei != null) {
				bundle.putSerializable("idmultiprofenlei", idmultiprofenlei);
			}
			if (idessayprofenlei != null) {
				bundle.putSerializable("idessayprofenlei", idessayprofenlei);
			}
			intent.putExtras(bundle);

			intent.setClass(doFenleiActivity.getApplicationContext(), DoproFenleiEssayActivity.class);
			// The extras are attached before startActivity, and finish comes after it.
			doFenleiActivity.startActivity(intent);
			doFenleiActivity.finish();

		}
	}
}
