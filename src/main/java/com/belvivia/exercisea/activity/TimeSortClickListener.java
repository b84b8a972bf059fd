/*
 * Selects the "s" sort order in SyGuangchangActivity, reruns its search, relabels the sort view
 * and closes the SortDialogFragment dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class TimeSortClickListener implements View.OnClickListener{
	final SortDialogFragment fragment;
	TimeSortClickListener(SortDialogFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.activity.setOrderType("s");
		fragment.activity.search();
		fragment.activity.getZongheView().setText("时间排序");
		fragment.dialog.dismiss();
	}
}
