/*
 * Dialog button listener that starts the update service, passing the app name and download URL
 * from AppConfig as the "appname" and "appurl" extras.
 */
package com.belvivia.exercisea.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvivia.exercisea.config.AppConfig;

class StartUpdateOnClickListener implements DialogInterface.OnClickListener {
    StartUpdateOnClickListener(UpdateDialog dialog, Context ctx) {
        this.owner = dialog;
        this.context = ctx;
    }

    private final Context context;
    final UpdateDialog owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The service is started from the context given at construction, not from the clicked
        // dialog, and the dialog is not dismissed here.
        Intent intent = new Intent(this.context, UpdateService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appname", AppConfig.appName);
        intent.putExtra("appurl", AppConfig.appUrl);
        this.context.startService(intent);
    }
}
