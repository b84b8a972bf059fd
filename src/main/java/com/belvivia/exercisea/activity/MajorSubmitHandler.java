/*
 * Handles the server's reply to a major change. On a 200 reply without the login-failure text, it
 * parses the body into the subject list on MyApplication and shows a KemuDialogFragment tagged
 * "kemuDialog". It then stores any new session id and dismisses the major dialog. The failure
 * text, any other status code, parse errors and transport failures each end in a toast.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class MajorSubmitHandler extends AsyncHttpResponseHandler {
	final MajorDialogFragment fragment;

	public MajorSubmitHandler(MajorDialogFragment majorDialogFragment) {
		fragment = majorDialogFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String aa = new String(responseBody, "utf-8").trim();
				if (aa.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
				} else {
					System.out.println(aa);
					// parseMajorList catches its own errors, so a malformed body stores a partial
					// or null list instead of reaching the catch below.
					fragment.app.setKemuList(fragment.parseMajorList(aa));
					KemuDialogFragment kemuFragment = new KemuDialogFragment();
					kemuFragment.show(fragment.getFragmentManager(),
							"kemuDialog");
					String sessionid = ExerciseUtils.parseSessionId(aa);
					// A result of "0" keeps the session id already stored.
					if (!sessionid.equals("0")) {
						fragment.app.setSessionId(sessionid);
					}
					fragment.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached by a decoding error or by a failure while showing the subject dialog. In
				// that case the major dialog stays open.
				ExerciseUtils.showToast("数据解析失败,请重试!", fragment.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", fragment.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("onFailure!", fragment.activity);
	}

}
