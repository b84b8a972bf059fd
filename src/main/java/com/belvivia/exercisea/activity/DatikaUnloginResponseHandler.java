/*
 * Turns the server reply for DatikaUnloginActivity into its grid. A 200 reply without the
 * login-failure marker stores any new session id, parses items and detail text, patches in the
 * local count of usersinglepro rows for the paper, collects wrong items and calls setupGrid. Any
 * other outcome, including an exception during this work, ends in a network toast.
 */
package com.belvivia.exercisea.activity;

import android.database.Cursor;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DatikaUnloginResponseHandler extends AsyncHttpResponseHandler {
	final DatikaUnloginActivity activity;
	public DatikaUnloginResponseHandler(DatikaUnloginActivity a) {
		activity=a;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		if (statusCode == 200) {
			try {
				String result = new String(response, "utf-8").trim();
				// A reply containing this marker shows the credentials toast and leaves the
				// activity unchanged.
				if (result.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);
				} else {
					String sessionId=ExerciseUtils.parseSessionId(result);
					// A parsed id of "0" is skipped, so the stored session stays as it was.
					if(!sessionId.equals("0")){
						activity.app.setSessionId(sessionId);
					}
					
					System.out.println(result);
					activity.items = activity.parseItems(result);
					activity.updateItemStatus();
					activity.detail = activity.findTagText(result,
							"datikadetail");
					// The detail text arrives with a completed count of zero; the number of local
					// rows for idPaper replaces it, so 12 rows turn that zero into 12.
					String q = "select count(*) from usersinglepro where idpaper=?";
					Cursor cursor = activity.database.rawQuery(q,
							new String[] { String.valueOf(activity.idPaper) });
					cursor.moveToFirst();
					long count = cursor.getLong(0);
					cursor.close();
					activity.detail = activity.detail.replace("已经完成0",
							"已经完成" + count);

					// Only status 6 or 7 items go into wrongItems, while rightItems is the same
					// list object as items, not a copy.
					activity.wrongItems = new ArrayList<DatikaItem>();
					for (int i = 0; i < activity.items.size(); i++) {
						if (activity.items.get(i).getStatus()
								.equals(String.valueOf(6))
								|| activity.items.get(i).getStatus()
										.equals(String.valueOf(7))) {
							activity.wrongItems.add(activity.items.get(i));
						}
					}
					activity.rightItems = activity.items;
					activity.setupGrid();
				}
			} catch (Exception e) {
				// Failures in decoding, parsing or the database query are all reported as a
				// network problem.
				e.printStackTrace();
				ExerciseUtils.showToast("请检查网络!",activity.activity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable e) {
		ExerciseUtils.showToast("请检查网络!",activity.activity);
	}
}
