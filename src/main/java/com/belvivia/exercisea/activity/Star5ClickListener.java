/*
 * Handles taps on a row's fifth star. It puts the row's idfenlei text in the activity's phone
 * field, then shows a new ProductDetailActivity with tag "GuangchangPingjiaDialog".
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

class Star5ClickListener implements View.OnClickListener{
	final GuangchangAdapter adapter;
	private final TextView idfenlei;
	Star5ClickListener(GuangchangAdapter targetAdapter,TextView idfenlei){
		this.adapter=targetAdapter;
		this.idfenlei=idfenlei;
	}
	@Override
	public void onClick(View v) {
		adapter.activity.phone=idfenlei.getText().toString();
		new ProductDetailActivity().show(adapter.activity.getFragmentManager(),"GuangchangPingjiaDialog");
	}
}
