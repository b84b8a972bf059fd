/*
 * Click listener that closes the Dialog held by the given FavoriteQuestionDialog whenever its view
 * is tapped.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final FavoriteQuestionDialog owner;

    DismissClickListener3(FavoriteQuestionDialog dialog) {
        owner = dialog;
    }
    @Override
    public void onClick(View v) {
    	owner.dialog.dismiss();
    }
}
