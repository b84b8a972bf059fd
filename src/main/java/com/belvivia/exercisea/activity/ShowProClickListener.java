/*
 * Click listener that JiucuoItemClickListener attaches to a row's show button, keeping a reference
 * to that parent.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class ShowProClickListener implements View.OnClickListener {
	final JiucuoItemClickListener parent;

	ShowProClickListener(JiucuoItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {

	}

}
