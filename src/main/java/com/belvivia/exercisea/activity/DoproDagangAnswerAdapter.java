package com.belvivia.exercisea.activity;

import android.graphics.Color;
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

class DoproDagangAnswerAdapter extends BaseAdapter {

	 final DoproDagangEssayActivity activity;
	 private String imageUrl;

	DoproDagangAnswerAdapter(DoproDagangEssayActivity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return activity.answerList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.answerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View ansView = View.inflate(activity.getApplicationContext(), R.layout.dopro_dagang_listview_item, null);
		TextView ansText = (TextView) ansView.findViewById(R.id.dopro_dagang_ans);
		final TextView idText = (TextView) ansView.findViewById(R.id.dopro_dagang_idans);
		TextView statusText = (TextView) ansView.findViewById(R.id.dopro_dagang_selectstatus);
		final TextView imgNumText = (TextView) ansView.findViewById(R.id.dopro_dagang_imgNum);
		final LinearLayout viewGroup =(LinearLayout) ansView.findViewById(R.id.dopro_dagang_ansviewGroup);
		viewGroup.removeAllViews();
		viewGroup.setVisibility(View.GONE);
		ansText.setText(activity.answerList.get(position).getAnsContent());
		statusText.setText(activity.answerList.get(position).getSelectStatus());

		if(activity.answerList.get(position).getIdSingleAns()!=null){
			idText.setText(activity.answerList.get(position).getIdSingleAns());
		}
		if(activity.answerList.get(position).getIdMultiAns()!=null){
			idText.setText(activity.answerList.get(position).getIdMultiAns());
		}
		ansText.setCompoundDrawables(activity.blankDrawable, null, null, null);
		if (activity.answeredFlag.equals("true")) {
			if (activity.answerList.get(position).getSelectStatus().equals(String.valueOf(1))) {
				ansText.setTextColor(Color.parseColor("#017549"));
				Drawable right = activity.getResources().getDrawable(R.drawable.right);
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
				ansText.setCompoundDrawables(right, null, null, null);
			}
			if (activity.answerList.get(position).getSelectStatus().equals(String.valueOf(2))) {
				ansText.setTextColor(Color.parseColor("#E22018"));
				Drawable wrong = activity.getResources().getDrawable(R.drawable.wrong);
				wrong.setBounds(0, 0, wrong.getMinimumWidth(), wrong.getMinimumHeight()); 
				ansText.setCompoundDrawables(wrong, null, null, null);

			}
			if (activity.answerList.get(position).getSelectStatus().equals(String.valueOf(3))) {
				ansText.setTextColor(Color.parseColor("#017549"));
				ansText.setCompoundDrawables(activity.blankDrawable, null, null, null);

			}

		}
		
		if (activity.answerList.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansList = activity.answerList.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():" + ansList.size());
			if (ansList.size() > 0) {
				imgNumText.setText(String.valueOf(ansList.size()));
				// load each attached answer image into the group, authenticated by the session cookie
				for (int i = 0; i < ansList.size(); i++) {
					AnswerImage img = null;
					if ((img = ansList.get(i)) != null) {
						imageUrl = activity.model.getBaseUrl() + "uploadluFiles/" + img.getImagePath();
						AsyncHttpClient client = new AsyncHttpClient();
						client.addHeader("Cookie", "JSESSIONID=" + activity.model.getMessage());
						RequestParams params = new RequestParams();
						params.put("phonelogin", activity.currentUser.getPhone());
						params.put("pwdlogin", ExerciseUtils.md5(activity.currentUser.getPassword()));
						try {
							System.out.println("ansImgUrl:" + imageUrl);
							ImageView imgView = ExerciseUtils.addPlaceholderImage(viewGroup, img, activity.imageWidth,
									activity.imageHeight, activity.activityContext);
							client.post(imageUrl, params, new ScaledImageHandler(imgView, activity.imageWidth, activity.imageHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						System.out.println("ansimg=null");
					}
				}
				viewGroup.setVisibility(View.VISIBLE);
			}

		}	

		return ansView;
	}

}
