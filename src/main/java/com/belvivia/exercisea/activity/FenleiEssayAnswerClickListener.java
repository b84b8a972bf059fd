/*
 * Handles a tap on an option row: it clears the left icon of every visible row, puts the right
 * drawable on the tapped row, then posts the tapped option's id together with the activity's
 * singleProFenleiId. The server's reply goes to FenleiSingleAnsUpdateHandler. When activityType is
 * "Guangchangxiazai", a tap only shows a toast and nothing is sent.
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

// 选中文章里的选项
class FenleiEssayAnswerClickListener implements AdapterView.OnItemClickListener {

	private final DoproFenleiEssayActivity activity;
	
	FenleiEssayAnswerClickListener(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 选中答案之前，清除所有选项的图片
	 */
	private void resetAnswerIcons() {
		// getChildCount counts only the rows currently attached to the list view; rows that are
		// scrolled away get their icon from the adapter when they are drawn again.
		for (int i = 0; i < activity.singleAnsListView.getChildCount(); i++) {
			LinearLayout parentLinear = (LinearLayout) activity.singleAnsListView
					.getChildAt(i);
			TextView ans = (TextView) parentLinear
					.findViewById(R.id.dopro_fenlei_ans);
			Drawable right = activity.getResources().getDrawable(R.drawable.right);
			right.setBounds(0, 0, right.getMinimumWidth(),
					right.getMinimumHeight());
			ans.setCompoundDrawables(activity.blankDrawable, null, null, null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The null check comes first, so a missing activity type is handled as a normal tap.
		if(activity.activityType != null
				&& activity.activityType
						.equals("Guangchangxiazai")) {
			ExerciseUtils.showToast("请先下载，方可做题!", activity.activityContext);
			return;
		}

		// 处理逻辑:选中答案，显示选中图片，并上传用户所选options的id到服务器，服务器记录用户所选答案
		this.resetAnswerIcons(); // 清除选项之前选的图片
		LinearLayout parentLinear = (LinearLayout) view;
		TextView ans = (TextView) parentLinear.findViewById(R.id.dopro_fenlei_ans);
		Drawable right = activity.getResources().getDrawable(R.drawable.right);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		ans.setCompoundDrawables(right, null, null, null);
		
		// The id sent is whatever text the adapter wrote into this TextView, taken from
		// getIdSingleAns or getIdMultiAns.
		TextView idans = (TextView) view.findViewById(R.id.dopro_fenlei_idans);

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());

		RequestParams params = new RequestParams();
		// The phone and password come from the app's user info, and the password is sent as its
		// MD5.
		params.put("phonelogin", activity.app.getUserInfo().getPhone()); // 用户名
		params.put("pwdlogin", ExerciseUtils.md5(activity.app.getUserInfo().getPassword())); // md5密码
		params.put("idsingleans", idans.getText().toString());
		params.put("idsingleprofenlei", activity.singleProFenleiId);
		
		System.out.println("idsingleans:" + idans.getText().toString() + "  idsingleprofenlei:" + activity.singleProFenleiId);
		
		try {
			StringBuilder urlBuilder = new StringBuilder(String.valueOf(activity.app.getBaseUrl()));
			urlBuilder.append("user_updateDoprofenleiSingleansA.do");

			String url = urlBuilder.toString();
			System.out.println("url:" + url);
			client.post(url, params, new FenleiSingleAnsUpdateHandler(activity));
		} catch (Exception e) {
			// An exception while building the URL or posting is only printed, and the user sees no
			// toast.
			e.printStackTrace();
		}
	}
	
}
