/*
 * When a cell in the DatikaDoWrongActivity grid is tapped, reads the three question ids from that
 * cell and opens the question in DoproZtlxEssayDoWrongActivity with paperId. An instance found in
 * ActivityRegistry is updated through updateSelection; otherwise a new one starts with the ids as
 * extras. This grid finishes on both paths.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

class DoWrongItemClickListener implements AdapterView.OnItemClickListener {
	final DatikaDoWrongActivity doWrongActivity;

	DoWrongItemClickListener(DatikaDoWrongActivity act) {
		this.doWrongActivity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击文字列表试题进入答题界面

		String idsinglepro = null, idmultipro = null, idessaypro = null;
		TextView datika_idsinglepro = (TextView) view.findViewById(R.id.datika_idsinglepro);
		TextView datika_idmultipro = (TextView) view.findViewById(R.id.datika_idmultipro);
		TextView datika_idessaypro = (TextView) view.findViewById(R.id.datika_idessaypro);
		// A null CharSequence leaves the id null. A view that was never filled still yields its
		// trimmed layout text.
		if (datika_idsinglepro.getText() != null) {
			idsinglepro = datika_idsinglepro.getText().toString().trim();
		}
		if (datika_idmultipro.getText() != null) {
			idmultipro = datika_idmultipro.getText().toString().trim();
		}
		if (datika_idessaypro.getText() != null) {
			idessaypro = datika_idessaypro.getText().toString().trim();
		}

		DoproZtlxEssayDoWrongActivity doproZtlxEssayActivity = (DoproZtlxEssayDoWrongActivity) ActivityRegistry
				.getActivity(DoproZtlxEssayDoWrongActivity.class);
		// The registered screen gets the ids directly, so no Intent is built here.
		if (doproZtlxEssayActivity != null) {
			doproZtlxEssayActivity.updateSelection(idsinglepro, idmultipro, idessaypro, doWrongActivity.paperId);
			doWrongActivity.finish();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// paperId is always sent as "iduserpaper", and each question id is included only when
			// it is non-null.
			bundle.putSerializable("iduserpaper", doWrongActivity.paperId);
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

			intent.setClass(doWrongActivity.getApplicationContext(), DoproZtlxEssayDoWrongActivity.class);
			// startActivity runs with the bundle already attached, and the grid closes afterwards.
			doWrongActivity.startActivity(intent);
			doWrongActivity.finish();
		}

	}

}
