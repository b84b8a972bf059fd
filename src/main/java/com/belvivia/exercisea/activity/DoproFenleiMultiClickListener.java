/*
 * Toggles one multiple-choice answer when its row is tapped and saves the new state to the server.
 * The row's selected TextView holds the current state as "0" or "1". A tap flips that state and
 * swaps the left icon between the right drawable and the activity's blank drawable. It then posts
 * the answer id, the category id, the question id and the new checked flag to
 * user_updateDoProfenleiMultiansA.do, and FenleiSaveResponseHandler handles the reply. In
 * "Guangchangxiazai" mode nothing changes, and a toast asks the user to download first.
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

class DoproFenleiMultiClickListener implements AdapterView.OnItemClickListener {
	final DoproFenleiEssayActivity activity;

	DoproFenleiMultiClickListener(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The null check comes first, so a null activityType falls through to normal toggling.
		if (activity.activityType != null && activity.activityType.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载，方可做题!",activity.activityContext);
		} else {
			TextView selected = (TextView) v.findViewById(R.id.dopro_fenlei_selected);
			TextView idAns = (TextView) v.findViewById(R.id.dopro_fenlei_idans);
			// Only the exact text "0" counts as unselected; any other text, even empty, is treated
			// as selected, so a tap sets it to "0".
			String selectedValue = selected.getText().toString().trim();
			String checked = "0";
			TextView multiAns = (TextView) (((LinearLayout) v).findViewById(R.id.dopro_fenlei_ans));
			Drawable greenRight = activity.getResources().getDrawable(R.drawable.right);
			greenRight.setBounds(0, 0, greenRight.getMinimumWidth(), greenRight.getMinimumHeight());
			// toggle the selection state of this answer
			if (selectedValue.equals("0")) {
				selected.setText("1");
				checked = "1";
				// setCompoundDrawables needs bounds, which were set on greenRight just above.
				multiAns.setCompoundDrawables(greenRight, null, null, null);
			} else {
				selected.setText("0");
				checked = "0";
				multiAns.setCompoundDrawables(activity.blankDrawable, null, null, null);
			}

			// The row shows its new state before the request is sent; this listener does not wait
			// for the server's reply.
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", activity.app.getUserInfo().getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
			// The answer id is taken from the tapped row's id TextView, so each row must carry its
			// own answer id.
			params.put("idmultians", idAns.getText().toString());
			params.put("idfenlei", activity.fenleiInfo.getIdFenlei());
			params.put("idmultiprofenlei", activity.multiProFenleiId);
			params.put("checked", checked);
			System.out.println("idmultians:" + idAns.getText().toString() + " idfenlei:"
					+ activity.fenleiInfo.getIdFenlei() + "  checked:" + checked + "  idmultiprofenlei:" + activity.multiProFenleiId);
			try {
				String url = activity.app.getBaseUrl() + "user_updateDoProfenleiMultiansA.do";
				System.out.println("url:" + url);
				// FenleiSaveResponseHandler gets the same activity to report the result.
				client.post(url, params, new FenleiSaveResponseHandler(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
