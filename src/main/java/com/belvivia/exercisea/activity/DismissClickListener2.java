/*
 * Close-button handler that dismisses the Dialog held by the ExerciseDetailDialog it was built
 * with.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener
{

	final ExerciseDetailDialog fragment;

	DismissClickListener2(ExerciseDetailDialog fragment)
	{

		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{

		fragment.dialog.dismiss();
	}
}
