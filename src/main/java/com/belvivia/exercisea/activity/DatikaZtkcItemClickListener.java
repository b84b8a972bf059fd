/*
 * Opens the problem tapped on the Ztkc answer sheet. It reads the three problem ids kept in the
 * tapped cell's text views. If a DoproZtkcEssayActivity is registered, it passes them to that
 * activity's refresh; otherwise it starts a new one with them as bundle extras. In both cases the
 * answer sheet is finished.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ActivityRegistry;

class DatikaZtkcItemClickListener implements AdapterView.OnItemClickListener {
	final DatikaZtkcActivity activity;

	DatikaZtkcItemClickListener(DatikaZtkcActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// Each id stays null only if getText returns null; otherwise it becomes the trimmed text,
		// which may be empty.
		String singlePro = null;
		String multiPro = null;
		String essayPro = null;

		TextView idsinglepro = (TextView) view
				.findViewById(R.id.datika_idsinglepro);
		TextView idmultipro = (TextView) view
				.findViewById(R.id.datika_idmultipro);
		TextView idessaypro = (TextView) view
				.findViewById(R.id.datika_idessaypro);
		if (idsinglepro.getText() != null)
			singlePro = idsinglepro.getText().toString().trim();
		if (idmultipro.getText() != null)
			multiPro = idmultipro.getText().toString().trim();
		if (idessaypro.getText() != null)
			essayPro = idessaypro.getText().toString().trim();
		// When the registry holds a live essay activity, that activity is refreshed in place and
		// no second one is started.
		DoproZtkcEssayActivity doproEssayActivity = (DoproZtkcEssayActivity) ActivityRegistry
				.getActivity(DoproZtkcEssayActivity.class);
		if (doproEssayActivity != null) {
			System.out.println("idsinglepro:" + singlePro + "  idmultipro:"
					+ multiPro + "  idessaypro:" + essayPro
					+ " iduserpaper:" + activity.userPaperId);
			doproEssayActivity.refresh(singlePro, multiPro,
					essayPro, activity.userPaperId);
			
			activity.finish();
		} else {
			// iduserpaper is always put, but only non-null ids are added, so the started activity
			// sees absent keys rather than null values.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("iduserpaper", activity.userPaperId);
			if (singlePro != null) {
				bundle.putSerializable("idsinglepro", singlePro);
			}
			if (multiPro != null) {
				bundle.putSerializable("idmultipro", multiPro);
			}
			if (essayPro != null) {
				bundle.putSerializable("idessaypro", essayPro);
			}
			intent.putExtras(bundle);
			intent.setClass(activity.getApplicationContext(),
					DoproZtkcEssayActivity.class);
			activity.startActivity(intent);
			// Finishing after startActivity takes the answer sheet off the back stack, so Back
			// from the new screen does not return here.
			activity.finish();
		}

	}
}
