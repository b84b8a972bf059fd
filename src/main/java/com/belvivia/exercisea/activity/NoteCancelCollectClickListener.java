/*
 * Row-button click listener created by NoteItemClickListener2, which it keeps as its parent; a
 * click only writes a fixed marker line to standard output.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class NoteCancelCollectClickListener implements View.OnClickListener {
	final NoteItemClickListener2 parent;
	
	NoteCancelCollectClickListener(NoteItemClickListener2 parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		
		System.out.println("sy_noteessay_protype_cancelCollectBtn");
		
		
	}

}
