/*
 * Selects the "d" sort order in SyGuangchangActivity, reruns its search, relabels the sort view
 * and closes the dialog that SortDialogFragment created.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class JifenDownClickListener implements View.OnClickListener{
	final SortDialogFragment fragment;
	JifenDownClickListener(SortDialogFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.activity.setOrderType("d");
		fragment.activity.search();
		fragment.activity.getZongheView().setText("积分降序");
		fragment.dialog.dismiss();
	}
	
}
