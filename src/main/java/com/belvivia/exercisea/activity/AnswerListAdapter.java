package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.ScaledImageHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

class AnswerListAdapter extends BaseAdapter {
	private String imageUrl;
	final DoproZtkcEssayActivity activity;

	AnswerListAdapter(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.answerList.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.answerList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		convertView = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_listview_item, null);
		TextView ansText = (TextView) convertView
				.findViewById(R.id.dopro_ztlx_ans);
		TextView ansId = (TextView) convertView
				.findViewById(R.id.dopro_ztlx_idans);
		TextView ansStatus = (TextView) convertView
				.findViewById(R.id.dopro_ztlx_selectstatus);
		TextView imgNum = (TextView) convertView
				.findViewById(R.id.dopro_ztlx_imgNum);
		LinearLayout ansViewGroup = (LinearLayout) convertView
				.findViewById(R.id.dopro_ztlx_ansviewGroup);
		ansViewGroup.removeAllViews();
		ansViewGroup.setVisibility(View.GONE);

		ansText.setText(activity.answerList.get(position).getAnswerText());
		ansStatus.setText(activity.answerList.get(position).getStatus());


		if (activity.answerList.get(position).getSingleAnsId() != null) {
			ansId.setText(activity.answerList.get(position).getSingleAnsId());
		}
		if (activity.answerList.get(position).getMultiAnsId() != null) {
			ansId.setText(activity.answerList.get(position).getMultiAnsId());
		}

		ansText.setCompoundDrawables(activity.blankDrawable, null, null, null);

		if (activity.showExpFlag.equals("true")) {

			if (activity.answerList.get(position).getStatus()
					.equals(String.valueOf(1))) {
				Drawable icon = activity.getResources().getDrawable(R.drawable.right);
				icon.setBounds(0, 0, icon.getMinimumWidth(),
						icon.getMinimumHeight());
				ansText.setCompoundDrawables(icon, null, null, null);
			}

			if (activity.answerList.get(position).getStatus()
					.equals(String.valueOf(2))) {
				Drawable icon = activity.getResources().getDrawable(R.drawable.right);
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				ansText.setCompoundDrawables(icon, null, null, null);
			}
		}

		if (activity.answerList.get(position).getImages() == null) {
			return convertView;
		}

		ArrayList<AnswerImage> ansImages = activity.answerList.get(position)
				.getImages();
		System.out.println("ansList.get(position).getAnsImages().size():"
				+ ansImages.size());
		if (ansImages.size() > 0) {
			imgNum.setText(String.valueOf(ansImages.size()));
			for (int j = 0; j < ansImages.size(); j++) {
				if (ansImages.get(j) != null) {

					imageUrl = activity.app.getUploadBaseUrl() + "uploadluFiles/"
							+ ansImages.get(j).getImageName();

					AsyncHttpClient httpClient = new AsyncHttpClient();
					httpClient.addHeader("Cookie", "JSESSIONID=" + activity.app.getMessage());
					RequestParams params = new RequestParams();
					params.put("phonelogin", activity.user.getPhone());
					params.put("pwdlogin", ExerciseUtils.md5(activity.user.getPassword()));

					try {
						System.out.println("ansImgUrl:" + imageUrl);
						System.out.println("screenWidth:" + activity.screenWidth
								+ "  screenHeight:" + activity.screenHeight);
						ImageView ansImgView = ExerciseUtils.addPlaceholderImage(ansViewGroup, ansImages.get(j), activity.screenWidth, activity.screenHeight, activity.hostActivity);
						httpClient.post(imageUrl, params, new ScaledImageHandler(ansImgView, activity.screenWidth, activity.screenHeight));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					System.out.println("ansimg=null");
				}
			}
			ansViewGroup.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
