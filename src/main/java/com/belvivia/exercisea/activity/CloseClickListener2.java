/*
 * Click listener that closes the Dialog held by the ImageFragmentDialog it was created with.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
	final ImageFragmentDialog owner;
	CloseClickListener2(ImageFragmentDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();
	}
}
