/*
 * Handles the server's reply to a subject submission made from KemuDialogFragment. A 200 reply
 * without the login-failure text makes the fragment tagged "syFragment" log in again with the
 * stored phone and password. It also stores any new session id and cancels the dialog. The failure
 * text, any other status code and transport failures show a toast instead.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class KemuSubmitHandler extends AsyncHttpResponseHandler {
	final KemuDialogFragment kemuDialog;
	public KemuSubmitHandler(KemuDialogFragment dialog){
		kemuDialog=dialog;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String aa = new String(responseBody, "utf-8").trim();
				if (aa.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", kemuDialog.activity);
				} else {
					System.out.println(aa);
					SyFragment syfragment = (SyFragment) kemuDialog
							.getActivity()
							.getFragmentManager()
							.findFragmentByTag("syFragment");
					syfragment.loginWithAccount(kemuDialog.app.getUserInfo()
							.getPhone(), kemuDialog.app.getUserInfo().getPassword());
					String sessionid = ExerciseUtils.parseSessionId(aa);
					// A result of "0" keeps the session id already stored.
					if (!sessionid.equals("0")) {
						kemuDialog.app.setSessionId(sessionid);
					}
					kemuDialog.dialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", kemuDialog.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", kemuDialog.activity);
	}

}
