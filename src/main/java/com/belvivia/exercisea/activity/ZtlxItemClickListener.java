/*
 * Toggles a multiple-choice option when its row is tapped and reports the new state to the server.
 * The row's hidden selected text view holds the state, and the left icon mirrors it. The POST to
 * user_updateDoProztlxMultiansA.do carries the option id, the user paper id and the new checked
 * value, and ZtlxMultiAnsHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class ZtlxItemClickListener implements AdapterView.OnItemClickListener {
	
	final DoproZtlxEssayActivity activity;

	ZtlxItemClickListener(DoproZtlxEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 0代表未选中，1代表选中
		TextView tvselected = (TextView) view
				.findViewById(R.id.dopro_ztlx_selected);
		TextView tvIdAns = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
		String status = tvselected.getText().toString().trim();
		String selected;

		LinearLayout ansParentView = (LinearLayout) view;
		TextView ans = (TextView) ansParentView.findViewById(R.id.dopro_ztlx_ans);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.right);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Only an exact "0" counts as unselected, so any other text, even an empty one, flips to
		// "0". For example, tapping a row holding "0" stores "1" and shows the right icon, and
		// tapping it again restores "0" and the blank icon. The row changes before the server
		// replies.
		if (status.equals("0")) {
			tvselected.setText("1");
			selected = "1";
			ans.setCompoundDrawables(drawable, null, null, null);
		} else {
			tvselected.setText("0");
			selected = "0";
			ans.setCompoundDrawables(activity.blankDrawable, null, null, null);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin",ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
		params.put("idmultians", tvIdAns.getText().toString());
		// userPaperId is one of the fields that ZtlxLoadHandler sets from the iduserpaper element
		// of a load reply.
		params.put("iduserpaper", activity.userPaperId);
		params.put("checked", selected);

		try {
			String multiAnsUrl = activity.app.getBaseUrl()
					+ "user_updateDoProztlxMultiansA.do";
			System.out.println("url:" + multiAnsUrl);
			client.post(multiAnsUrl, params, new ZtlxMultiAnsHandler(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
