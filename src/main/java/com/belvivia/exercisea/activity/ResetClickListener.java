/*
 * Reset button handler: it sets the three filter codes on the host activity to 0 (none) and
 * repaints all three grids as unselected, without searching or closing the dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final FilterDialogFragment filterDialog;

	ResetClickListener(FilterDialogFragment filterDialogFragment) {
		filterDialog = filterDialogFragment;
	}

	@Override
	public void onClick(View v) {
		filterDialog.activity.setFilterBiji(0);
		filterDialog.activity.setFilterProNum(0);
		filterDialog.activity.setFilterProType(0);

		filterDialog.clearSelection(filterDialog.noteGrid);
		filterDialog.clearSelection(filterDialog.numGrid);
		filterDialog.clearSelection(filterDialog.typeGrid);
	}
}
