/*
 * Selects the "u" sort order in SyGuangchangActivity, reruns its search, relabels the sort view
 * and closes the dialog. It relies on the fragment's activity and dialog fields being set already.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class JifenUpClickListener implements View.OnClickListener{
	final SortDialogFragment fragment;
    JifenUpClickListener(SortDialogFragment fragment){
    	this.fragment=fragment; 	
    }
	
	@Override
	public void onClick(View view) {
		fragment.activity.setOrderType("u");
		fragment.activity.search();
		fragment.activity.getZongheView().setText("积分升序");
		fragment.dialog.dismiss();
	}

}
