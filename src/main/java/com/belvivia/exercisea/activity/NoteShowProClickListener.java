/*
 * Show-problem listener created by NoteItemClickListener2, which it keeps as its parent; its click
 * handler has an empty body.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class NoteShowProClickListener implements View.OnClickListener {
	final NoteItemClickListener2 parent;
	
	NoteShowProClickListener(NoteItemClickListener2 parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		
		
	}

}
