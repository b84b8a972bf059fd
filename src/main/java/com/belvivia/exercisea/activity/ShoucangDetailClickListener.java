/*
 * Click listener that ignores the click and only keeps the ShoucangItemClickListener passed to it.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class ShoucangDetailClickListener implements View.OnClickListener {
	final ShoucangItemClickListener parent;
	ShoucangDetailClickListener (ShoucangItemClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(final View v) {
		
	}

}
