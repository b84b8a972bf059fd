/*
 * Rating button handler for the top level: it labels the level 极好, sets starNum to "5" and paints
 * all five stars with the selected drawable, so no normal drawable is needed.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

class RatingBestClickListener implements View.OnClickListener {
	final GuangchangPingjiaActivity activity;
	private final Drawable selectedDrawable;

	RatingBestClickListener(
			GuangchangPingjiaActivity guangchangPingjiaActivity,Drawable selectedDrawable) {
		activity = guangchangPingjiaActivity;
		this.selectedDrawable = selectedDrawable;
	}

	@Override
	public void onClick(View v) {
		activity.levelView.setText("极好");
		activity.starNum = "5";
		// All five stars are set explicitly, overwriting whatever a lower rating left behind.
		activity.star1.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star2.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star3.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star4.setCompoundDrawables(selectedDrawable, null, null, null);

		activity.star5.setCompoundDrawables(selectedDrawable, null, null, null);
	}
}
