/*
 * Rating button handler for the lowest level: it shows 极差, sets starNum to "1", lights only star
 * one, and paints stars two to five with the normal drawable.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

class RatingWorstClickListener implements View.OnClickListener {
	
	final GuangchangPingjiaActivity activity;
	private final Drawable normalDrawable;
	private final Drawable selectedDrawable;

	/**
	 * Arguments come as selected then normal, the same order as the other rating handlers, even
	 * though the fields are declared the other way round.
	 */
	RatingWorstClickListener(GuangchangPingjiaActivity guangchangPingjiaActivity,Drawable selectedDrawable,Drawable normalDrawable) {
		activity = guangchangPingjiaActivity;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	@Override
	public void onClick(View v) {
		activity.levelView.setText("极差");
		activity.starNum = "1";
		activity.star1.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star2.setCompoundDrawables(normalDrawable, null, null, null);

		activity.star3.setCompoundDrawables(normalDrawable, null, null, null);

		activity.star4.setCompoundDrawables(normalDrawable, null, null, null);

		activity.star5.setCompoundDrawables(normalDrawable, null, null, null);
	}
}
