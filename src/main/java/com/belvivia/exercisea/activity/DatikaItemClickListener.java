/*
 * Handles a tap on an answer-sheet cell by reading the three question ids back from the tapped
 * view and opening that question in DoproZtlxEssayActivity. An instance held by ActivityRegistry
 * is refreshed in place; otherwise a new one is started with the ids as extras. In both cases this
 * sheet then finishes.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

class DatikaItemClickListener implements AdapterView.OnItemClickListener {
	final DatikaActivity datikaActivity;

	DatikaItemClickListener(DatikaActivity act) {
		this.datikaActivity = act;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView arg0, View view, int arg2, long arg3) {
		// 点击文字列表试题进入答题界面

		String idsinglepro = null, idmultipro = null, idessaypro = null;
		TextView datika_idsinglepro = (TextView) view.findViewById(R.id.datika_idsinglepro);
		TextView datika_idmultipro = (TextView) view.findViewById(R.id.datika_idmultipro);
		TextView datika_idessaypro = (TextView) view.findViewById(R.id.datika_idessaypro);
		// Only a null CharSequence is skipped. A view the adapter left unset still yields its
		// trimmed layout text, so an id may arrive as that text rather than as null.
		if (datika_idsinglepro.getText() != null) {
			idsinglepro = datika_idsinglepro.getText().toString().trim();
		}
		if (datika_idmultipro.getText() != null) {
			idmultipro = datika_idmultipro.getText().toString().trim();
		}
		if (datika_idessaypro.getText() != null) {
			idessaypro = datika_idessaypro.getText().toString().trim();
		}

		DoproZtlxEssayActivity doproZtlxEssayActivity = (DoproZtlxEssayActivity) ActivityRegistry
				.getActivity(DoproZtlxEssayActivity.class);
		// The registered instance receives the ids and paperId directly, so no Intent is built on
		// this path.
		if (doproZtlxEssayActivity != null) {
			System.out.println("idsinglepro:" + idsinglepro + "  idmultipro:" + idmultipro + "  idessaypro:"
					+ idessaypro + " iduserpaper:" + datikaActivity.paperId);
			doproZtlxEssayActivity.refresh(idsinglepro, idmultipro, idessaypro, datikaActivity.paperId);
			datikaActivity.finish();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// These keys are what the started activity receives. A null id is left out of the
			// bundle rather than stored as null.
			bundle.putSerializable("iduserpaper", datikaActivity.paperId);
			if (idsinglepro != null) {
				bundle.putSerializable("idsinglepro", idsinglepro);
			}
			if (idmultipro != null) {
				bundle.putSerializable("idmultipro", idmultipro);
			}
			if (idessaypro != null) {
				bundle.putSerializable("idessaypro", idessaypro);
			}
			intent.putExtras(bundle);

			intent.setClass(datikaActivity.getApplicationContext(), DoproZtlxEssayActivity.class);
			datikaActivity.startActivity(intent);
			// finish follows startActivity so that the extras are already handed over when this
			// screen closes.
			datikaActivity.finish();
		}

	}

}
