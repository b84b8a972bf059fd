/*
 * Dialog button listener that ends the whole process with status 0 rather than only closing the
 * dialog.
 */
package com.belvivia.exercisea.utils;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener(UpdateDialog dialog) {
        this.owner = dialog;
    }

    final UpdateDialog owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
