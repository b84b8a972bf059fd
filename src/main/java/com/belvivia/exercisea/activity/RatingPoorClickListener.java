/*
 * Rating button handler for two stars: it writes 很差 to the level label, sets starNum to "2",
 * lights stars one and two, and resets stars three to five to normal.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

class RatingPoorClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;
	private final Drawable selectedDrawable;
	private final Drawable normalDrawable;

	RatingPoorClickListener(
			GuangchangPingjiaActivity guangchangPingjiaActivity,Drawable selectedDrawable,Drawable normalDrawable) {
		activity = guangchangPingjiaActivity;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	@Override
	public void onClick(View v) {
		activity.levelView.setText("很差");
		// starNum is kept as a string; across the five rating handlers it takes one of the values
		// "1" to "5".
		activity.starNum = "2";
		activity.star1.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star2.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star3.setCompoundDrawables(normalDrawable, null, null, null);

		activity.star4.setCompoundDrawables(normalDrawable, null, null, null);

		activity.star5.setCompoundDrawables(normalDrawable, null, null, null);
	}
}
