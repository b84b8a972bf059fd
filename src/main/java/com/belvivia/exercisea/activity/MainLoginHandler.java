/*
 * Handles the reply to MainActivity's login request. On a 200 reply without the login-failure
 * text, it dismisses any login dialog and marks the app as logged in. It then stores the phone and
 * password both in a UserInfo on MyApplication and in the "userInfo" preferences, and clicks
 * syTab. The failure text shows a toast and opens the login dialog if none is set. Other status
 * codes and transport failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

//登录后处理
public class MainLoginHandler extends AsyncHttpResponseHandler {
	final MainActivity activity;

	public MainLoginHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String aa = new String(responseBody, "utf-8").trim();
				boolean resultInfo = aa.contains("登录失败");
				if (resultInfo) {
					ExerciseUtils.showToast("用户名或密码错误!",
							activity.activity);

					// The dialog is opened only when MainActivity holds none, so a dialog that is
					// already open is not stacked.
					if (activity.loginDialog == null) {
						activity.showLoginDialog();
					}
				} else {
					if (activity.loginDialog != null) {
						activity.loginDialog.dismiss();
					}
					activity.app.setLoggedIn(true);
					UserInfo info = new UserInfo();
					// phoneName and password are read from MainActivity, so they must hold the
					// submitted credentials before this callback runs.
					info.setPhone(activity.phoneName);
					info.setPassword(activity.password);
					activity.app.setUserInfo(info);
					SharedPreferences sp = activity.getSharedPreferences(
							"userInfo", 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("phonename", activity.phoneName);
					editor.putString("password", activity.password);
					// Stored under the keys "phonename" and "password" so the credentials survive
					// a restart. commit writes them synchronously.
					editor.commit();
					// Clicked only after the login state and user info are set, so the tab's
					// handler sees them.
					activity.syTab.performClick();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
