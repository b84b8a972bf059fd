/*
 * Handles taps anywhere on a row's star block. The row's idfenlei text is stored in the activity's
 * phone field, then a new ProductDetailActivity is shown with tag "GuangchangPingjiaDialog", as
 * for each single star.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class StarBlockClickListener implements View.OnClickListener{
	final GuangchangAdapter adapter;
	private final TextView idfenlei;
	StarBlockClickListener(GuangchangAdapter targetAdapter,TextView idfenlei){
		this.adapter=targetAdapter;
		this.idfenlei=idfenlei;
	}
	@Override
	public void onClick(View v) {
		adapter.activity.phone=idfenlei.getText().toString();
		new ProductDetailActivity().show(adapter.activity.getFragmentManager(),"GuangchangPingjiaDialog");
	}

}
