/*
 * Selects one answer of a single-choice dagang problem. clear removes the tick from every row of
 * singleAnsList, and then the tapped row gets the tick, so only that row shows one. The row's
 * answer id is posted with singleProDagangId, and DoproDagangRefreshHandler handles the reply.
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

class DoproDagangSingleAnsClickListener implements AdapterView.OnItemClickListener {
	final DoproDagangEssayActivity activity;
	DoproDagangSingleAnsClickListener(DoproDagangEssayActivity a){
		activity=a;
	}
	/**
	 * Resets every row to blankDrawable; each child of singleAnsList must be a LinearLayout
	 * holding the answer view.
	 */
	private void clear() {
		for (int i = 0; i < activity.singleAnsList.getChildCount(); i++) {
			LinearLayout item = (LinearLayout) activity.singleAnsList
					.getChildAt(i);
			TextView ans = (TextView) item.findViewById(R.id.dopro_dagang_ans);

			Drawable img = activity.getResources().getDrawable(R.drawable.right); // 找到就是drawable文件夹中的图片
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			ans.setCompoundDrawables(activity.blankDrawable, null, null, null);
		}
	}
	@Override
	 public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
	// For the "Guangchangxiazai" activity type the tap shows the download toast and returns before
	// any tick changes.
	if (activity.activityType != null)
		if (activity.activityType.equals("Guangchangxiazai")
				|| activity.activityType.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载，方可做题!", activity.activity);
			return;
		}
	
	clear();

	LinearLayout ll = (LinearLayout) view;
	TextView tv = (TextView) ll.findViewById(R.id.dopro_dagang_ans);

	// The bounds must be set because setCompoundDrawables uses them as given.
	Drawable img = activity.getResources().getDrawable(R.drawable.right); // 找到就是drawable文件夹中的图片
	img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
	tv.setCompoundDrawables(img, null, null, null);

	TextView idSingleAns = (TextView) view
			.findViewById(R.id.dopro_dagang_idans);

	AsyncHttpClient client = new AsyncHttpClient();
	client.addHeader("Cookie", "JSESSIONID="
			+ activity.app.getSessionId());
	RequestParams params = new RequestParams();

	// Unlike the multiple-choice listener, no dagang id or checked flag is sent; the answer id and
	// singleProDagangId identify the choice.
	params.put("phonelogin", activity.app.getUserInfo()
			.getPhone());
	params.put("pwdlogin",
			ExerciseUtils.md5(activity.app.getUserInfo()
					.getPassword()));
	params.put("idsingleans", idSingleAns.getText().toString());

	params.put("idsingleprodagang", activity.singleProDagangId);

	System.out.println("idsingleans:"
			+ idSingleAns.getText().toString() + "  idsingleprodagang:"
			+ activity.singleProDagangId);
	// A failure while posting is only printed, and the tick already shown stays in place.
	try {
		String url = activity.app.getBaseUrl()
				+ "user_updateDoprodagangSingleansA.do";
		System.out.println("url:" + url);
		client.post(url, params,
				new DoproDagangRefreshHandler(activity));

	} catch (Exception e) {
		e.printStackTrace();
	}

}
}
