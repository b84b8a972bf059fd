/*
 * Closes SyZtkcEssayUnloginActivity when any list item is tapped, whatever position or view was
 * chosen.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class UnloginItemClickListener implements OnItemClickListener {
	final SyZtkcEssayUnloginActivity activity;

	UnloginItemClickListener(
			final SyZtkcEssayUnloginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.finish();
	}
}
