/*
 * Downloads an app package for the update service off the main thread, then reports the outcome on
 * the main thread through the service's notification. The background step passes the service's URL
 * to its download method and returns that int code. The post-execute step handles 1 as success and
 * -1 and -2 as failures, leaving any other code unreported. Each reported outcome reposts
 * notification id 0 and stops the service.
 */
package com.belvivia.exercisea.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.belvivia.exercisea.R;

import java.io.IOException;

class DownloadTask extends AsyncTask<Void, Integer, Integer> {
    DownloadTask(UpdateService service) {
        this.service = service;
    }

    final UpdateService service;

    protected Integer download(Void... params) {
        System.out.println("doInBackground appUrl:" + this.service.appUrl);
        return Integer.valueOf(this.service.downloadApk(this.service.appUrl));
    }

    protected void showResult(Integer result) {
        super.onPostExecute(result);
        // On success the file is made world-readable, then wrapped in a VIEW intent typed as an
        // Android package, which is both attached to the notification and launched directly.
        if (result.intValue() == 1) {
            Log.d("update", "下载成功");
            // Make the downloaded package readable by the system installer
            String[] command = {"chmod", "644", this.service.apkFile.getPath()};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(this.service.apkFile);
            Intent i = new Intent("android.intent.action.VIEW");
            // NEW_TASK is required because the activity is started from a service, which has no
            // activity task of its own.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, i, 0);
            this.service.notification.contentIntent = this.service.pendingIntent;
            this.service.notification.tickerText = this.service.appName + "下载完成";
            this.service.notification.when = System.currentTimeMillis();
            // A defaults value of 1 is Notification.DEFAULT_SOUND.
            this.service.notification.defaults = 1;
            this.service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting under id 0 replaces whatever notification is already shown under that id.
            this.service.notificationManager.notify(0, this.service.notification);
            this.service.startActivity(i);
            this.service.stopSelf();
        } else if (result.intValue() == -1) {
            this.service.notification.tickerText = this.service.appName + "下载失败";
            this.service.notification.when = System.currentTimeMillis();
            this.service.notification.contentView.setTextViewText(R.id.download_notice_speed_tv, "没有足够内存");
            this.service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.service.notification.defaults = 1;
            this.service.notificationManager.notify(0, this.service.notification);
            this.service.stopSelf();
        } else if (result.intValue() == -2) {
            this.service.notification.tickerText = this.service.appName + "下载失败";
            this.service.notification.when = System.currentTimeMillis();
            this.service.notification.contentView.setTextViewText(R.id.download_notice_speed_tv, "请检查网络");
            this.service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            this.service.notification.defaults = 1;
            this.service.notificationManager.notify(0, this.service.notification);
            this.service.stopSelf();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Runs on the background thread; the returned code reaches onPostExecute on the main
        // thread.
        return download(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
