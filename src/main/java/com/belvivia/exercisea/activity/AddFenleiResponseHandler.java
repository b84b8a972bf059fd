/*
 * Handles the server reply after a category is added. On a 200 reply without the login-failure
 * text, it parses the category list, refreshes the stored session id and hands the list to the
 * dialog's activity. It then swaps the add dialog for a fresh FenleiDialogFragment, whose initData
 * reads the list from its host's getFenleiList. Any other status, or a transport failure, shows
 * the network toast.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class AddFenleiResponseHandler extends AsyncHttpResponseHandler {

	final AddCategoryDialog dialogFragment;

	public AddFenleiResponseHandler(final AddCategoryDialog dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		if (statusCode == 200) {
			try {
				String content = new String(responseBytes, "utf-8").trim();
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", dialogFragment.activity);
				} else {
					System.out.println(content);
					ArrayList list = dialogFragment.parseCategories(content);
					String sessionId = ExerciseUtils.parseSessionId(content);
					// A parsed id of "0" means the reply carried no new session, so the stored one
					// is kept.
					if (!sessionId.equals("0")) {
						dialogFragment.app.setSessionId(sessionId);
					}
					dialogFragment.myActivity.setFenleiList(list);
					FenleiDialogFragment fenleiDialogFragment = new FenleiDialogFragment();
					fenleiDialogFragment.show(dialogFragment.getFragmentManager(), "FenleiDoDagangDialog");
					dialogFragment.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", dialogFragment.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", dialogFragment.activity);
	}

}
