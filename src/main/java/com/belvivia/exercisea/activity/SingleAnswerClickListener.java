/*
 * Click listener for the single-choice list of DoproZtkcEssayActivity. It clears the marker icon
 * from every attached row, puts the right icon on the tapped row, and posts that row's answer id
 * together with userPaperId to user_updateDoProztkcSingleansA.do. RefreshResponseHandler processes
 * the reply and only refreshes the session id, so the icons show the local tap whatever the server
 * answers.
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

class SingleAnswerClickListener implements AdapterView.OnItemClickListener {
	final DoproZtkcEssayActivity activity;

	SingleAnswerClickListener(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	private void resetAnswerIcons() {
		// Only rows currently attached to singleAnsList are reset, and each must be a LinearLayout
		// containing the answer text view.
		for (int i = 0; i < activity.singleAnsList.getChildCount(); i++) {
			LinearLayout ansChild = (LinearLayout) activity.singleAnsList
					.getChildAt(i);
			TextView anstext = (TextView) ansChild
					.findViewById(R.id.dopro_ztlx_ans);
			Drawable icon = activity.getResources().getDrawable(R.drawable.right);
			icon.setBounds(0, 0, icon.getMinimumWidth(),
					icon.getMinimumHeight());
			// Every attached row goes back to the blank drawable before the tapped row gets its
			// icon.
			anstext.setCompoundDrawables(activity.blankDrawable, null, null, null);
		}
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position,
			long id) {

		resetAnswerIcons();

		LinearLayout child = (LinearLayout) view;
		TextView ansText = (TextView) child.findViewById(R.id.dopro_ztlx_ans);
		Drawable icon = activity.getResources().getDrawable(R.drawable.right);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		// Bounds must be set first, because setCompoundDrawables draws nothing without them.
		ansText.setCompoundDrawables(icon, null, null, null);

		// The id comes from the dopro_ztlx_idans TextView, which AnswerListAdapter fills with the
		// option's single or multi answer id.
		TextView ansIdText = (TextView) view.findViewById(R.id.dopro_ztlx_idans);

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", activity.app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword()));
		// The answer id is sent exactly as that TextView displays it.
		params.put("idsingleans", ansIdText.getText().toString());
		params.put("iduserpaper", activity.userPaperId);

		try {
			String requestUrl = activity.app.getBaseUrl() + "user_updateDoProztkcSingleansA.do";
			System.out.println("url:" + requestUrl);
			client.post(requestUrl, params, new RefreshResponseHandler(
					activity));
		} catch (Exception e) {
			// Only request-building or posting errors are logged here; reply handling belongs to
			// RefreshResponseHandler.
			e.printStackTrace();
		}

	}
}
