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
		if (activity.downloadState != null)
			if (activity.downloadState.equals("Guangchangxiazai")
					|| activity.downloadState.equals("Guangchangxiazai")) {
				ExerciseUtils.showToast("请先下载，方可做题!", activity.hostActivity);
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
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

		if (node.equals("0")) {
			selected.setText("1");
			checked = "1";
			tv.setCompoundDrawables(img, null, null, null);
		} else {
			selected.setText("0");
			tv.setCompoundDrawables(activity.emptyIcon, null, null, null);
			checked = "0";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Cookie", "JSESSIONID="
				+ activity.application.getMessage());
		RequestParams params = new RequestParams();

		params.put("phonelogin", activity.application.getUserInfo().getPhone());
		params.put("pwdlogin",
				ExerciseUtils.md5(activity.application.getUserInfo()
						.getPassword()));
		params.put("idmultians", idMultiAns.getText().toString());
		params.put("iddagang", activity.multiDagang.getId());
		params.put("idmultidagang", activity.idMultiDagang);
		params.put("checked", checked);
		System.out.println("idmultians:" + idMultiAns.getText().toString()
				+ " iddagang:" + activity.multiDagang.getId()
				+ "  checked:" + checked + "  idmultidagang:"
				+ activity.idMultiDagang);

		try {
			String url = activity.application.getBaseUrl()
					+ "user_updateDoProdagangMultiansA.do";
			System.out.println("url:" + url);
			client.post(url, params,
					new DoproDagangUpdateHandler(activity));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
