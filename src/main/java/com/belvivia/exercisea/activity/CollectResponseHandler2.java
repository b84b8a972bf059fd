/*
 * Handles the server's reply to a collect toggle on the current question of
 * DoproZtkcEssayActivity. A 200 reply without the login-failure marker stores any new session id
 * and refreshes the three collection ids from the response. Then, for each question type whose pro
 * id is set, it flips that type's button label according to activity.fenleiText. A non-200 status
 * and a transport failure both show the same network toast.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class CollectResponseHandler2 extends AsyncHttpResponseHandler {
	final DoproZtkcEssayActivity activity;

	public CollectResponseHandler2(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

		if (statusCode == 200) {
			try {
				String response = new String(responseBytes, "utf-8").trim();
				// A body containing the login-failure text only shows the credentials toast, and
				// none of the state below changes.
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					String sessionid = ExerciseUtils.parseSessionId(response);
					// parseSessionId returning "0" means the reply carried no session, so the
					// stored id is kept.
					if (!sessionid.equals("0")) {
						activity.app.setSessionId(sessionid);
					}

					activity.singleCollectId = ExerciseUtils.getElementText(response,
							"idsinglecollect");
					activity.multiCollectId = ExerciseUtils.getElementText(response,
							"idmulticollect");
					activity.essayCollectId = ExerciseUtils.getElementText(response,
							"idessaycollect");

					if (activity.singleProId != null) {
						// If fenleiText equals "收藏", the label becomes "已收藏" and FenleiDialog
						// opens. Any other value resets the label to "收藏" and shows the cancel
						// toast.
						if (activity.fenleiText.equals("收藏")) {
							activity.singleCollect.setText("已收藏");
							DialogFragment fenleiDialog = new FenleiDialog();
							fenleiDialog.show(activity.getFragmentManager(),
									"FenleiDialog");

						} else {
							activity.singleCollect.setText("收藏");
							ExerciseUtils.showToast("收藏已取消!", activity.activity);
						}

					}

					if (activity.multiProId != null) {
						if (activity.fenleiText.equals("收藏")) {
							activity.multiCollect.setText("已收藏");
							DialogFragment fenleiDialog = new FenleiDialog();
							fenleiDialog.show(activity.getFragmentManager(),
									"FenleiDialog");

						} else {
							activity.multiCollect.setText("收藏");
							ExerciseUtils.showToast("收藏已取消!", activity.activity);
						}

					}

					if (activity.essayProId != null) {
						if (activity.fenleiText.equals("收藏")) {
							activity.essayCollect.setText("已收藏");
							DialogFragment fenleiDialog = new FenleiDialog();
							fenleiDialog.show(activity.getFragmentManager(),
									"FenleiDialog");

						} else {
							activity.essayCollect.setText("收藏");
							ExerciseUtils.showToast("收藏已取消!", activity.activity);
						}

					}

				}
			} catch (Exception e) {
				// Decoding or parsing errors are only logged, and no toast appears.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
