/*
 * Handles the server reply to a collect request for the current problem in
 * FinishZtkcEssayActivity. A 200 reply without the login-failure text refreshes the session id and
 * the three collect ids, marks each collect label whose problem id is set as collected, and opens
 * FenleiSelectDialogFragment. Any other status, or a failed request, shows the network toast.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;
import org.apache.http.Header;

/**
 * 收藏题目
 * */
public class CollectStatusHandler extends AsyncHttpResponseHandler {
	final FinishZtkcEssayActivity activity;

	public CollectStatusHandler(FinishZtkcEssayActivity activity) {
		this.activity = activity;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// Only exactly 200 counts; another success code such as 204 falls through to the
			// network toast.
			if (statusCode == 200) {
				try {
					String responseString = new String(responseBody, "utf-8")
							.trim();

					if (responseString.contains("登录失败")) {
						ExerciseUtils.showToast("用户名或密码错误!",
								activity.activity);
					} else {
						System.out.println(responseString);

						String sessionStr = ExerciseUtils
								.parseSessionId(responseString);
						// A parsed value of "0" leaves the stored session id untouched.
						if (!sessionStr.equals("0"))
							activity.app.setSessionId(sessionStr);

						activity.singleCollectId = ExerciseUtils.getElementText(
								responseString, "idsinglecollect");
						activity.multiCollectId = ExerciseUtils.getElementText(
								responseString, "idmulticollect");
						activity.essayCollectId = ExerciseUtils.getElementText(
								responseString, "idessaycollect");
                       //更新收藏
						if (activity.singleProId != null)
							activity.singleCollectText.setText("已收藏");
						if (activity.multiProId != null)
							activity.multiCollectText.setText("已收藏");
						if (activity.essayProId != null)
							activity.essayCollectText.setText("已收藏");
                       //显示对话框
						DialogFragment dialog = new FenleiSelectDialogFragment();
						dialog.show(activity.getFragmentManager(),
								"FenleiFinishZtkcDialog");

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {
				ExerciseUtils.showToast("请检查网络!", activity.activity);
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}
