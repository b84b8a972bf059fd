/*
 * Starts TuiguangErweimaActivity through the account activity held by MemberMenuAdapter, which
 * attaches it only to the second member row's subtitle.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

 class TuiguangClickListener implements OnClickListener{
	final MemberMenuAdapter adapter;
	
	TuiguangClickListener(MemberMenuAdapter adapter){
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity.getApplicationContext(), TuiguangErweimaActivity.class);
		adapter.activity.startActivity(intent);
     }
}
