/*
 * Jumps the GetjifenActivity list to a fixed row when one of its first three rows is tapped: row 0
 * goes to 3, row 1 to 11 and row 2 to 28. Taps on any other row do nothing.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.AdapterView;

//列表项点击
class JifenItemClickListener implements AdapterView.OnItemClickListener {
	final GetjifenActivity activity;
	JifenItemClickListener(GetjifenActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent,View view,int position,long id){
		switch (position) {
		case 0:
			activity.listView.setSelection(3);
			break;
		case 1:
			activity.listView.setSelection(11);
			break;
		case 2:
			activity.listView.setSelection(28);
			break;
		}
	}
}
