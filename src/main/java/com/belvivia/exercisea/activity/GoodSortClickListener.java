/*
 * Selects the "h" sort order in SyGuangchangActivity, reruns its search, relabels the sort view
 * and closes the sort dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class GoodSortClickListener implements View.OnClickListener{
	final SortDialogFragment fragment;
	GoodSortClickListener(SortDialogFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.activity.setOrderType("h");
		fragment.activity.search();
		fragment.activity.getZongheView().setText("好评");
		fragment.dialog.dismiss();

	}
}
