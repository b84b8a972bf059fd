package com.belvivia.exercisea.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belvivia.exercisea.config.AppConfig;
import com.belvivia.exercisea.model.AppUpdateInfo;

/**
 * Receives "andoumiao_update", sent by UpdateResponseHandler once update.json is stored under
 * "KEY_APP_UPDATE", and offers the update when the server's version is newer than the app's.
 */
public class UpdateReceiver extends BroadcastReceiver {
	// true: the user asked for the check, so "already the latest version" is shown too
	private boolean manualCheck;

	public UpdateReceiver(boolean manualCheck) {
		this.manualCheck = manualCheck;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyApplication app = (MyApplication) context.getApplicationContext();
		AppUpdateInfo info = (AppUpdateInfo) app.getDataMap().get("KEY_APP_UPDATE");
		if (info == null) {
			return;
		}
		System.out.println("serverVersion:" + info.getServerVersion() + " versionName:" + app.getVersionName());
		if (isNewer(info.getServerVersion(), app.getVersionName())) {
			AppConfig.appName = info.getAppName();
			AppConfig.appUrl = info.getUpdateUrl();
			new UpdateDialog(context, info).show();
		} else if (manualCheck) {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	// compares dotted versions part by part as numbers: "1.10" is newer than "1.9"
	private boolean isNewer(String serverVersion, String appVersion) {
		if (serverVersion == null || appVersion == null) {
			return false;
		}
		String[] server = serverVersion.trim().split("\\.");
		String[] local = appVersion.trim().split("\\.");
		try {
			for (int i = 0; i < Math.max(server.length, local.length); i++) {
				int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
				int l = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
				if (s != l) {
					return s > l;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
}
