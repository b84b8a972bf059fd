/*
 * Click listener that only prints a fixed marker string to standard output; it stores the
 * ShoucangItemClickListener it is given and does not otherwise use it.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class CancelCollectClickListener3 implements View.OnClickListener {
	final ShoucangItemClickListener parent;
	CancelCollectClickListener3 (ShoucangItemClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		System.out.println("sy_shoucangessay_protype_cancelCollectBtn");
	}
}
