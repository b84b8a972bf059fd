package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 退出登录: clears what login stored (login state, user, session id, last paper, major and
 * subject, the saved "userInfo" phone and password) and goes back to a new home page as a guest.
 */
class SyZhanghuLogoutClickListener implements OnClickListener {
	final SyZhanghuActivity activity;

	SyZhanghuLogoutClickListener(SyZhanghuActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.app.setLoggedIn(false);
		activity.app.setUserInfo(null);
		activity.app.setSessionId("");
		activity.app.setLastPaper(null);
		activity.app.setMajorId("");
		activity.app.setKemuId("");

		SharedPreferences.Editor editor = activity.getSharedPreferences("userInfo", 0).edit();
		editor.remove("phonename");
		editor.remove("password");
		editor.commit();
		System.out.println("logout");

		// MainActivity is created again: it reads the now empty "userInfo" and shows the guest home
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
