/*
 * Rating button handler for four stars: it sets the label to 很好 and starNum to "4", then shows the
 * selected drawable on stars one to four and the normal one on star five.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

class RatingGoodClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;
	private final Drawable selectedDrawable;
	private final Drawable normalDrawable;

	RatingGoodClickListener(
			GuangchangPingjiaActivity guangchangPingjiaActivity,Drawable selectedDrawable,Drawable normalDrawable) {
		activity = guangchangPingjiaActivity;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	@Override
	public void onClick(View v) {
		activity.levelView.setText("很好");
		activity.starNum = "4";
		activity.star1.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star2.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star3.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star4.setCompoundDrawables(selectedDrawable, null, null, null);

		// Star five is reset to normal so that a previous five-star choice does not stay lit.
		activity.star5.setCompoundDrawables(normalDrawable, null, null, null);
	}
}
