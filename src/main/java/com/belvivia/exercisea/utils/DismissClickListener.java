/*
 * Dialog button listener that closes the dialog it fires on, whichever button was pressed, holding
 * a reference to its update dialog.
 */
package com.belvivia.exercisea.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(UpdateDialog dialog) {
        this.owner = dialog;
    }

    final UpdateDialog owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
