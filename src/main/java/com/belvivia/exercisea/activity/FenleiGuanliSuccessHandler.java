/*
 * Handles the response that loads a category's questions into FenleiGuanliActivity. On status 200
 * it decodes the body as UTF-8 and shows a toast if the body contains "登录失败". Otherwise it stores
 * any new session id and parses the item list chosen by activity.manageType ("s", "m" or "e")
 * along with the category. It then installs the matching adapter, shows its list and title block,
 * and hides the other two. Exceptions show a parse-failure toast, other success codes show a
 * network toast, and onFailure does nothing.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class FenleiGuanliSuccessHandler extends AsyncHttpResponseHandler {
	final FenleiGuanliActivity activity;

	public FenleiGuanliSuccessHandler(FenleiGuanliActivity fenleiGuanliActivity) {
		activity = fenleiGuanliActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The library routes every status below 300 to onSuccess, so a code such as 204 reaches
		// the network-check toast in the else branch.
		if (statusCode == 200) {
			try {
				String response = new String(responseBody, "utf-8");
				response = response.trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					System.out.println(response);

					String jsesionId = ExerciseUtils.parseSessionId(response);
					// A result of "0" is treated as "no session id", leaving the stored one
					// unchanged.
					if (!jsesionId.equals("0")) {
						activity.app.setSessionId(jsesionId);
					}
					// Only the branch matching manageType sets a count. For example, with "m"
					// singleNum and essayNum stay 0.
					int singleNum = 0;
					int multiNum = 0;
					int essayNum = 0;
					// A null manageType throws here, and the catch turns that into the
					// parse-failure toast.
					if (activity.manageType.equals("s")) {
						activity.singleItems = activity.parseSingleItems(response);
						singleNum = activity.singleItems.size();
					}
					if (activity.manageType.equals("m")) {
						activity.multiItems = activity.parseMultiItems(response);
						multiNum = activity.multiItems.size();
					}
					if (activity.manageType.equals("e")) {
						activity.essayItems = activity.parseEssayItems(response);
						essayNum = activity.essayItems.size();
					}
					// The category name is used in every title below, so a null category throws
					// there and also ends in the parse-failure toast.
					activity.category = activity.parseCategory(response);

					// The three blocks run in order, and each one hides the others. Example:
					// singleItems is kept from an earlier "s" load and this load is "m". The
					// single block runs first, then the multi block hides the single list and
					// shows the multi list with its own count.
					if (activity.singleItems != null) {
						activity.singleAdapter = new SingleAdapter(activity);
						activity.singleListView.setAdapter(activity.singleAdapter);
						activity.singleListView.setVisibility(View.VISIBLE);
						activity.multiListView.setVisibility(View.GONE);
						activity.essayListView.setVisibility(View.GONE);
						activity.singleTitleBlock.setVisibility(View.VISIBLE);
						activity.multiTitleBlock.setVisibility(View.GONE);
						activity.essayTitleBlock.setVisibility(View.GONE);
						// Example: 12 parsed items give "(共12题)".
						activity.singleCountText.setText("(共" + singleNum + "题)");
						activity.singleTitle.setText(activity.category.getFenleiName() + "  " + "单项选择题");
					}
					if (activity.multiItems != null) {
						activity.multiAdapter = new MultiAdapter(activity);
						activity.multiListView.setAdapter(activity.multiAdapter);
						activity.multiListView.setVisibility(View.VISIBLE);
						activity.singleListView.setVisibility(View.GONE);
						activity.essayListView.setVisibility(View.GONE);
						activity.singleTitleBlock.setVisibility(View.GONE);
						activity.multiTitleBlock.setVisibility(View.VISIBLE);
						activity.essayTitleBlock.setVisibility(View.GONE);
						activity.multiCountText.setText("(共" + multiNum + "题)");
						activity.multiTitle.setText(activity.category.getFenleiName() + "  " + "多项选择题");
					}
					if (activity.essayItems != null) {
						activity.essayAdapter = new EssayAdapter(activity);
						activity.essayListView.setAdapter(activity.essayAdapter);
						activity.essayListView.setVisibility(View.VISIBLE);
						activity.singleListView.setVisibility(View.GONE);
						activity.multiListView.setVisibility(View.GONE);
						activity.singleTitleBlock.setVisibility(View.GONE);
						activity.multiTitleBlock.setVisibility(View.GONE);
						activity.essayTitleBlock.setVisibility(View.VISIBLE);
						activity.essayCountText.setText("(共" + essayNum + "题)");
						activity.essayTitle.setText(activity.category.getFenleiName() + "  " + "论述题");
					}
				}
			} catch (Exception e) {
				// 解析异常
				e.printStackTrace();
				// Covers decoding, parsing and every view update above, so a failure partway can
				// leave some views already changed.
				ExerciseUtils.showToast("数据解析失败!", activity.activity);
			}
		} else {
			// 网络不给力,请检查网络!
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	/**
	 * A connection error or a status of 300 or more produces no message for the user.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// network failed!
	}
}
