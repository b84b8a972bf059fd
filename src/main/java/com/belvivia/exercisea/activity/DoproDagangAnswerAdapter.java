/*
 * Renders each option in the activity's optionItems list as a row, showing the answer text, its
 * id, its selection status and any attached images, which are fetched over HTTP. The adapter keeps
 * no data of its own: the count, the items and every value a row uses come from the shared
 * activity. The activity must therefore fill optionItems, blankDrawable, app, user and the screen
 * size before the list is shown. When showAnswer is "true", the status decides each row's text
 * colour and left icon. Every getView call inflates a new row and ignores convertView, so the
 * images are requested again each time a row is rebuilt.
 */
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

	 /**
	  * Back-reference to the activity; it supplies the list behind getCount and getItem and every
	  * field each row reads.
	  */
	 final DoproDagangEssayActivity activity;
	 /**
	  * Overwritten for each image in the loop below, so after a row is built it holds only the
	  * last URL.
	  */
	 private String imageUrl;

	DoproDagangAnswerAdapter(DoproDagangEssayActivity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return activity.optionItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.optionItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state from an
		// earlier row carries over.
		View ansView = View.inflate(activity.getApplicationContext(), R.layout.dopro_dagang_listview_item, null);
		TextView ansText = (TextView) ansView.findViewById(R.id.dopro_dagang_ans);
		final TextView idText = (TextView) ansView.findViewById(R.id.dopro_dagang_idans);
		TextView statusText = (TextView) ansView.findViewById(R.id.dopro_dagang_selectstatus);
		final TextView imgNumText = (TextView) ansView.findViewById(R.id.dopro_dagang_imgNum);
		final LinearLayout viewGroup =(LinearLayout) ansView.findViewById(R.id.dopro_dagang_ansviewGroup);
		// The image group starts empty and hidden, and becomes visible only after the image loop
		// below has run.
		viewGroup.removeAllViews();
		viewGroup.setVisibility(View.GONE);
		ansText.setText(activity.optionItems.get(position).getAnsContent());
		statusText.setText(activity.optionItems.get(position).getSelectStatus());

		// If both ids are set, the multi-answer id wins because it is written second.
		if(activity.optionItems.get(position).getIdSingleAns()!=null){
			idText.setText(activity.optionItems.get(position).getIdSingleAns());
		}
		if(activity.optionItems.get(position).getIdMultiAns()!=null){
			idText.setText(activity.optionItems.get(position).getIdMultiAns());
		}
		// The left icon is cleared first, so rows keep a blank icon when answers are hidden or the
		// status matches none of the cases below.
		ansText.setCompoundDrawables(activity.blankDrawable, null, null, null);
		// Status marks appear only when showAnswer is exactly the string "true"; any other value
		// leaves plain text.
		if (activity.showAnswer.equals("true")) {
			// Status "1" gets the right icon, "2" the wrong icon, and "3" the same text colour as
			// "1" but a blank icon; any other status keeps the default colour.
			if (activity.optionItems.get(position).getSelectStatus().equals(String.valueOf(1))) {
				ansText.setTextColor(Color.parseColor("#017549"));
				Drawable right = activity.getResources().getDrawable(R.drawable.right);
				// setCompoundDrawables draws nothing for a drawable without bounds, so each icon
				// is sized to its own minimum size first.
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
				ansText.setCompoundDrawables(right, null, null, null);
			}
			if (activity.optionItems.get(position).getSelectStatus().equals(String.valueOf(2))) {
				ansText.setTextColor(Color.parseColor("#E22018"));
				Drawable wrong = activity.getResources().getDrawable(R.drawable.wrong);
				wrong.setBounds(0, 0, wrong.getMinimumWidth(), wrong.getMinimumHeight()); 
				ansText.setCompoundDrawables(wrong, null, null, null);

			}
			if (activity.optionItems.get(position).getSelectStatus().equals(String.valueOf(3))) {
				ansText.setTextColor(Color.parseColor("#017549"));
				ansText.setCompoundDrawables(activity.blankDrawable, null, null, null);

			}

		}
		
		// A null list skips this block, and an empty list is skipped at the size check, so the
		// count text stays unset and the group stays hidden.
		if (activity.optionItems.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansList = activity.optionItems.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():" + ansList.size());
			if (ansList.size() > 0) {
				imgNumText.setText(String.valueOf(ansList.size()));
				// load each attached answer image into the group, authenticated by the session cookie
				for (int i = 0; i < ansList.size(); i++) {
					AnswerImage img = null;
					// A null entry gets no placeholder, but the count shown above still includes
					// it: a list of 3 with one null shows "3" and two images.
					if ((img = ansList.get(i)) != null) {
						imageUrl = activity.app.getBaseUrl() + "uploadluFiles/" + img.getImgFileName();
						// Each image gets its own client, carrying the session cookie and the
						// login parameters, and ScaledImageHandler receives the POST reply.
						AsyncHttpClient client = new AsyncHttpClient();
						client.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
						RequestParams params = new RequestParams();
						params.put("phonelogin", activity.user.getPhone());
						params.put("pwdlogin", ExerciseUtils.md5(activity.user.getPassword()));
						try {
							System.out.println("ansImgUrl:" + imageUrl);
							// The ImageView returned here is the target that ScaledImageHandler
							// fills when the reply arrives.
							ImageView imgView = ExerciseUtils.addPlaceholderImage(viewGroup, img, activity.screenWidth,
									activity.screenHeight, activity.activity);
							client.post(imageUrl, params, new ScaledImageHandler(imgView, activity.screenWidth, activity.screenHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						System.out.println("ansimg=null");
					}
				}
				// The group is made visible after the loop even if every entry was null.
				viewGroup.setVisibility(View.VISIBLE);
			}

		}	

		return ansView;
	}

}
