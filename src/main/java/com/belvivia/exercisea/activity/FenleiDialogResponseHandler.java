/*
 * Handles the server reply that lists categories for AddCategoryDialogFragment. A 200 reply
 * without the login-failure marker is handled in this order. It parses the category list, stores
 * any new session id and hands the list to the dialog's essay activity through setCachedList. It
 * then shows a new FenleiDialog and dismisses the current dialog. Exceptions are printed only,
 * while a non-200 status or a transport failure shows a network toast.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class FenleiDialogResponseHandler extends AsyncHttpResponseHandler {
	final AddCategoryDialogFragment dialog;

	public FenleiDialogResponseHandler(AddCategoryDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				String responseStr = new String(response, "utf-8").trim();
				if (responseStr.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", dialog.activity);
				} else {
					System.out.println(responseStr);
					// Categories are parsed by the dialog fragment, not by ExerciseUtils as in the
					// activity handlers.
					ArrayList categoryList = dialog.parseCategories(responseStr);
					String sessionId = ExerciseUtils.parseSessionId(responseStr);
					// A parsed value of "0" leaves the stored session id unchanged.
					if (!sessionId.equals("0")) {
						dialog.app.setSessionId(sessionId);
					}
					// The list is stored on the essay activity before the new dialog is shown.
					dialog.essayActivity.setCachedList(categoryList);
					DialogFragment fenleiDialog = new FenleiDialog();
					fenleiDialog.show(dialog.getFragmentManager(), "FenleiDialog");
					// The current dialog closes only after the new one is shown; if any step above
					// throws, it stays open.
					dialog.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", dialog.activity);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", dialog.activity);
	}

}
