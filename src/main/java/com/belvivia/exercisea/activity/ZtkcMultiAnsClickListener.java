/*
 * Toggles one option of a multiple-choice question. The row's selected TextView holds its state as
 * "0" or "1". A tap flips that state, swaps the row's left icon between the right drawable and the
 * blank drawable, and then posts the option id, iduserpaper and the new checked flag. The reply
 * goes to RefreshResponseHandler. The screen changes before the server answers, so the row shows
 * the new state even if the request fails.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

// 多选项点击事件
class ZtkcMultiAnsClickListener implements AdapterView.OnItemClickListener {

	private final DoproZtkcEssayActivity activity;
	
	ZtkcMultiAnsClickListener(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 处理逻辑:选中和未选中切换，并上传用户所选options的id到服务器，服务器记录用户所选答案
		TextView selected = (TextView) view.findViewById(R.id.dopro_ztlx_selected);
		TextView idans = (TextView) view.findViewById(R.id.dopro_ztlx_idans);

		// Only the trimmed text "0" counts as unselected; any other text is treated as selected
		// and flips to "0".
		String selectedStatus = selected.getText().toString().trim();
		// Both branches below overwrite this value, so the flag sent always matches the text just
		// written: a row showing "0" becomes "1" and sends checked "1".
		String selectedFlag = "0";
		LinearLayout parentLinear = (LinearLayout) view; // listview中的item对应的顶层view
		TextView ans = (TextView) parentLinear.findViewById(R.id.dopro_ztlx_ans); // 选项文字
		Drawable right = activity.getResources().getDrawable(R.drawable.right);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());

		if (selectedStatus.equals("0")) { // 未选中状态，设置为选中状态
			selected.setText("1");
			selectedFlag = "1";
			ans.setCompoundDrawables(right, null, null, null); // 显示选中的图片
		} else { // 选中状态,设置为未选中
			selected.setText("0");
			selectedFlag = "0";
			ans.setCompoundDrawables(activity.blankDrawable, null, null, null); // 移除选中的图片
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());

		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone()); // 用户名
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword())); // md5密码
		// The option id is read from the row's id TextView, so it must have been filled in when
		// the row was built.
		params.put("idmultians", idans.getText().toString());
		params.put("iduserpaper", activity.userPaperId);
		params.put("checked", selectedFlag);

		try {
			StringBuilder urlBuilder = new StringBuilder(String.valueOf(activity.app.getBaseUrl()));
			urlBuilder.append("user_updateDoProztkcMultiansA.do");

			String url = urlBuilder.toString();
			System.out.println("url:" + url);
			client.post(url, params, new RefreshResponseHandler(activity));
		} catch (Exception e) {
			// An exception is only printed; the row keeps its toggled state and icon even though
			// nothing was sent.
			e.printStackTrace();
		}
	}
}
