/*
 * Loads the Ztkc answer sheet from a server reply. A 200 reply without the login-failure marker
 * stores any new session id, parses items and detail text into DatikaZtkcActivity, collects status
 * 6 and 7 items as wrongItems and calls showPaper. Non-200 replies and transport failures show a
 * network toast.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DatikaZtkcResponseHandler extends AsyncHttpResponseHandler {

	final DatikaZtkcActivity activity;

	public DatikaZtkcResponseHandler(DatikaZtkcActivity a) {
		activity = a;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				String result = new String(response, "utf-8").trim();
				if (result.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);
				} else {
					String sessionId=ExerciseUtils.parseSessionId(result);
					// A parsed id of "0" is skipped, keeping the stored session.
					if(!sessionId.equals("0")){
						activity.application.setSessionId(sessionId);
					}
					
					System.out.println(result);
					activity.items = activity.parseItems(result);
					activity.detail = activity.findTagText(result,
							"datikadetail");

					activity.wrongItems = new ArrayList<DatikaItem>();
					for (int i = 0; i < activity.items.size(); i++) {
						if (activity.items.get(i).getStatus()
								.equals(String.valueOf(6))
								|| activity.items.get(i).getStatus()
										.equals(String.valueOf(7))) {
							activity.wrongItems.add(activity.items.get(i));
						}
					}
					// rightItems refers to the same list as items, not a copy.
					activity.rightItems = activity.items;
					activity.showPaper();
				}
			} catch (Exception e) {
				// An exception here is only printed, and no toast is shown.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable e) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
