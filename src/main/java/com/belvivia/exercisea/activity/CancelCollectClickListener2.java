/*
 * Handles clicks on a row's delete button that JiucuoItemClickListener wires up, writing one fixed
 * marker line to standard output.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class CancelCollectClickListener2 implements View.OnClickListener {
	final JiucuoItemClickListener parent;

	CancelCollectClickListener2(JiucuoItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		System.out.println("sy_jiucuoessay_protype_cancelCollectBtn");

		
	}

}
