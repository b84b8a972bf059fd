package com.belvivia.exercisea.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.belvivia.exercisea.model.AppUpdateInfo;

/**
 * Offers a new version. "立即更新" starts UpdateService with AppConfig.appName/appUrl. An optional
 * update can be put off; a forced one (lastForce "1") can only be accepted or quit.
 */
public class UpdateDialog {
	private Context context;
	private AppUpdateInfo info;

	public UpdateDialog(Context context, AppUpdateInfo info) {
		this.context = context;
		this.info = info;
	}

	public void show() {
		boolean force = "1".equals(info.getLastForce()) || "true".equalsIgnoreCase(info.getLastForce());
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本 " + info.getServerVersion());
		builder.setMessage(info.getUpdateInfo());
		if (force) {
			builder.setCancelable(false);
			builder.setPositiveButton("立即更新", new StartUpdateOnClickListener(this, context));
			builder.setNegativeButton("退出", new ExitClickListener(this));
		} else {
			builder.setPositiveButton("立即更新", new StartUpdateClickListener(this, context));
			builder.setNegativeButton("以后再说", new DismissClickListener(this));
		}
		builder.create().show();
	}
}
