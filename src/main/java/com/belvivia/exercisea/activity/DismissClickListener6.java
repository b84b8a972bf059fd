/*
 * Closes the fragment's dialog when the clicked view is tapped, by calling dismiss on the dialog
 * it holds.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

class DismissClickListener6 implements View.OnClickListener {
 
    final ShowAnsJiucuoDialog fragment;
 
    DismissClickListener6(ShowAnsJiucuoDialog f) {
 
        fragment = f;
 
    }
 
    @Override
    public void onClick(View v) {
 
        fragment.dialog.dismiss();
 
    }
 
}
