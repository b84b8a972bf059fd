/*
 * Toggles one option of a multiple-choice dagang problem and saves the change. Each option row
 * keeps a "0"/"1" selected flag and its answer id in text views. A tap flips the flag, shows or
 * removes the tick drawable, and posts the new checked value with the answer, dagang and problem
 * ids; DoproDagangUpdateHandler handles the reply. Other rows are not touched, so several options
 * can be ticked at once.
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

class DoproDagangMultiAnsClickListener implements AdapterView.OnItemClickListener {

	final DoproDagangEssayActivity activity;

	DoproDagangMultiAnsClickListener(DoproDagangEssayActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// When activityType is "Guangchangxiazai", the tap only shows the download toast and
		// returns, leaving the option as it was.
		if (activity.activityType != null)
			if (activity.activityType.equals("Guangchangxiazai")
					|| activity.activityType.equals("Guangchangxiazai")) {
				ExerciseUtils.showToast("请先下载，方可做题!", activity.activity);
				return;
			}

		TextView selected = (TextView) view
				.findViewById(R.id.dopro_dagang_selected);
		TextView idMultiAns = (TextView) view
				.findViewById(R.id.dopro_dagang_idans);
		String node = selected.getText().toString().trim();
		String checked = null;
		LinearLayout ll = (LinearLayout) view;
		TextView tv = (TextView) ll.findViewById(R.id.dopro_dagang_ans);

		Drawable img = activity.getResources().getDrawable(R.drawable.right); // 找到就是drawable文件夹中的图片
		// setCompoundDrawables draws with the bounds already set, so the tick is given its minimum
		// size first.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

		// Any flag other than "0", including empty text, counts as selected and is turned into
		// "0". For example, "1" becomes "0" and the request sends checked=0.
		if (node.equals("0")) {
			selected.setText("1");
			checked = "1";
			tv.setCompoundDrawables(img, null, null, null);
		} else {
			selected.setText("0");
			tv.setCompoundDrawables(activity.blankDrawable, null, null, null);
			checked = "0";
		}
		// Each tap builds its own client and sends the session as a JSESSIONID cookie.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ activity.app.getSessionId());
		RequestParams params = new RequestParams();

		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(activity.app.getUserInfo()
						.getPassword()));
		// The answer id is read from the row, and activity.dagang must be non-null to supply
		// iddagang.
		params.put("idmultians", idMultiAns.getText().toString());
		params.put("iddagang", activity.dagang.getIdDagang());
		params.put("idmultidagang", activity.multiProDagangId);
		params.put("checked", checked);
		System.out.println("idmultians:" + idMultiAns.getText().toString()
				+ " iddagang:" + activity.dagang.getIdDagang()
				+ "  checked:" + checked + "  idmultidagang:"
				+ activity.multiProDagangId);

		try {
			String url = activity.app.getBaseUrl()
					+ "user_updateDoProdagangMultiansA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new DoproDagangUpdateHandler(activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
