/*
 * Async HTTP callback bound to an AddFenleiDialogFragment. A failure or a non-200 status only
 * shows a network toast. A 200 reply is decoded as UTF-8 and rejected if it reports a login
 * failure. Otherwise it is parsed with parseFenleiList and parseSessionId, the results are stored
 * on the app and wrongActivity, a WrongEssayFenleiDialogFragment is shown, and the fragment's
 * dialog is dismissed.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ExerciseResponseHandler extends AsyncHttpResponseHandler {

	final AddFenleiDialogFragment activity;

	public ExerciseResponseHandler(AddFenleiDialogFragment addFenleiDialogFragment) {
		super();
		activity = addFenleiDialogFragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
	}
	
	// 返回分类列表
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (statusCode == 200) {
						try {
							String result = new String(responseBody, "utf-8")
									.trim();
							// Any body containing the login-failure marker is treated as bad
							// credentials before any parsing happens.
							if (result.contains("登录失败")) {
								ExerciseUtils.showToast("用户名或密码错误!", activity.hostActivity);
							} else {
								System.out.println(result);
								ArrayList<String> fenleiString = activity
										.parseFenleiList(result);
								String sessionid = ExerciseUtils.parseSessionId(result);
								// A parsed session id of "0" leaves the stored session unchanged.
								if(!sessionid.equals("0")){
									activity.app.setSessionId(sessionid);
								}
								activity.wrongActivity.setPaperItems(fenleiString);
								new WrongEssayFenleiDialogFragment().show(
										activity.getFragmentManager(),
										"FenleiDoWrongDialog");
								activity.dialog.dismiss();
							}
						} catch (Exception e) {
							// Decoding or parsing errors are only printed, so no toast appears and
							// the dialog stays open.
							e.printStackTrace();
						}
					} else {
						ExerciseUtils.showToast("请检查网络!", activity.hostActivity);
					}
				}

}
