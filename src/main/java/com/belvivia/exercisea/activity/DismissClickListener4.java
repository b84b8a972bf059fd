/*
 * Click handler that dismisses the dialog held by the given ExpandedQuestionDialog; initData
 * attaches it to that dialog's close button.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final ExpandedQuestionDialog owner;

    DismissClickListener4(ExpandedQuestionDialog window) {
        this.owner = window;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
