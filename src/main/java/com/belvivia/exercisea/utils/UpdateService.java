/*
 * Downloads a new app version as a started service and shows the progress in a notification. Each
 * start reads the "appname" and "appurl" extras and sets apkFile to appName + ".apk" in the
 * directory that ExerciseUtils.ensureExternalDir gives for "andoumiao". It then posts notification
 * id 0 showing "0%" and starts a DownloadTask. downloadApk streams the response into apkFile and
 * updates that same notification. It reads apkFile, notification and notificationManager, so
 * onStartCommand must set them before it runs.
 */
package com.belvivia.exercisea.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.belvivia.exercisea.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version (extras "appname", "appurl") into apkFile with a notification;
 * DownloadTask runs downloadApk and then asks Android to install the file.
 */
public class UpdateService extends Service {
	String appName;
	String appUrl;
	File apkFile;
	Notification notification;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;

	/**
	 * Binding is not offered, so the service only runs through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there are no extras to read, so the service stops at once.
		// START_NOT_STICKY stops Android from starting it again after it is killed.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("appname");
		appUrl = intent.getStringExtra("appurl");
		System.out.println("UpdateService appname:" + appName + " appurl:" + appUrl);
		apkFile = new File(ExerciseUtils.ensureExternalDir(this, "andoumiao"), appName + ".apk");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notice);
		views.setTextViewText(R.id.download_notice_speed_tv, "0%");
		Notification.Builder builder;
		// From Android 8.0 a notification needs a channel. Creating the "update" channel again on
		// a later start keeps the same channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("update", "版本更新",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setTicker(appName + "开始下载");
		builder.setWhen(System.currentTimeMillis());
		// The custom RemoteViews becomes notification.contentView, which downloadApk edits to
		// raise the percentage.
		builder.setContent(views);
		notification = builder.build();
		notificationManager.notify(0, notification);

		new DownloadTask(this).execute();
		return START_NOT_STICKY;
	}

	/**
	 * @return 1 downloaded, -1 not enough space for the file, -2 network error
	 */
	int downloadApk(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// If a timeout runs out (10 s to connect, 20 s per read), an IOException is thrown,
			// which ends up as -2.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 counts as a network failure, and the file is never opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("download response:" + conn.getResponseCode());
				return -2;
			}
			// This is -1 when the server sends no length. In that case total is not positive, so
			// both the space check and the progress updates are skipped.
			long total = conn.getContentLength();
			// apkFile lies on external storage when it is mounted, else in the app's own folder
			long available;
			if (StorageUtils.isExternalStorageMounted()) {
				available = StorageUtils.getExternalAvailableSize();
			} else {
				available = StorageUtils.getDataPartitionAvailableSize();
			}
			System.out.println("download size:" + total + " available:" + available);
			// For example, a 30 MB file with 20 MB free returns -1 before anything is written.
			if (total > 0 && available < total) {
				return -1;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			long done = 0;
			int shown = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// The percentage goes up only in steps of at least 10. With total 1000, done 100
				// gives 10%, so shown becomes 10 and the next update waits for 20%. A jump from 9%
				// to 25% sets shown to 25. Multiplying as a long avoids overflow.
				if (total > 0 && done * 100 / total >= shown + 10) {
					shown = (int) (done * 100 / total);
					notification.contentView.setTextViewText(R.id.download_notice_speed_tv, shown + "%");
					notificationManager.notify(0, notification);
				}
			}
			out.flush();
			return 1;
		} catch (IOException e) {
			e.printStackTrace();
			// The partly written file is removed, so no cut-off apk is left behind.
			apkFile.delete();
			return -2;
		} finally {
			// This runs on every return, including the early -1 and -2, when the streams are still
			// null.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
