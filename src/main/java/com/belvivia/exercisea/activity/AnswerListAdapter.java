/*
 * Adapter that renders each entry of the activity's optionList as an answer row showing the option
 * text, the selection status, the answer id, a marker icon and, when the option has images, a row
 * of placeholder images that asynchronous downloads fill in. The activity owns both the list and
 * the display state (showExp, blankDrawable, screen size), so the rows follow whatever the
 * activity holds when the list redraws. Each image request carries the session cookie plus the
 * phone and hashed password, and ScaledImageHandler scales the downloaded image into its
 * placeholder view.
 */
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
	/**
	 * Overwritten for every image in getView, so it only ever holds the most recently built URL.
	 */
	private String imageUrl;
	final DoproZtkcEssayActivity activity;

	AnswerListAdapter(DoproZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Count and items are read straight from activity.optionList, so the adapter keeps no copy
		// of its own.
		return activity.optionList.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.optionList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// A new row is inflated on every call and convertView is ignored, so no icons or images
		// carry over from a recycled row.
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
		// The image group stays hidden unless the option has at least one image entry.
		ansViewGroup.setVisibility(View.GONE);

		ansText.setText(activity.optionList.get(position).getAnsContent());
		ansStatus.setText(activity.optionList.get(position).getSelectStatus());


		// If an option has both a single and a multi answer id, the multi id is shown because it
		// is set last.
		if (activity.optionList.get(position).getIdSingleAns() != null) {
			ansId.setText(activity.optionList.get(position).getIdSingleAns());
		}
		if (activity.optionList.get(position).getIdMultiAns() != null) {
			ansId.setText(activity.optionList.get(position).getIdMultiAns());
		}

		// Every row starts with the blank drawable, and the marker icon replaces it only under the
		// conditions below.
		ansText.setCompoundDrawables(activity.blankDrawable, null, null, null);

		// Marker icons appear only when showExp is the string "true". A selectStatus of "1" or "2"
		// gets the right drawable, and any other value keeps the blank one.
		if (activity.showExp.equals("true")) {

			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(1))) {
				Drawable icon = activity.getResources().getDrawable(R.drawable.right);
				// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
				// drawable's minimum size.
				icon.setBounds(0, 0, icon.getMinimumWidth(),
						icon.getMinimumHeight());
				ansText.setCompoundDrawables(icon, null, null, null);
			}

			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(2))) {
				Drawable icon = activity.getResources().getDrawable(R.drawable.right);
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				ansText.setCompoundDrawables(icon, null, null, null);
			}
		}

		// Options without an image list stop here, which leaves imgNum and the image group
		// untouched.
		if (activity.optionList.get(position).getAnsImages() == null) {
			return convertView;
		}

		ArrayList<AnswerImage> ansImages = activity.optionList.get(position)
				.getAnsImages();
		System.out.println("ansList.get(position).getAnsImages().size():"
				+ ansImages.size());
		if (ansImages.size() > 0) {
			// The count includes null entries, so a list of [img, null] displays 2.
			imgNum.setText(String.valueOf(ansImages.size()));
			for (int j = 0; j < ansImages.size(); j++) {
				if (ansImages.get(j) != null) {

					// The URL is the upload base URL, then "uploadluFiles/", then the image file
					// name.
					imageUrl = activity.app.getUploadBaseUrl() + "uploadluFiles/"
							+ ansImages.get(j).getImgFileName();

					AsyncHttpClient httpClient = new AsyncHttpClient();
					httpClient.addHeader("Cookie", "JSESSIONID=" + activity.app.getSessionId());
					RequestParams params = new RequestParams();
					params.put("phonelogin", activity.user.getPhone());
					params.put("pwdlogin", ExerciseUtils.md5(activity.user.getPassword()));

					try {
						System.out.println("ansImgUrl:" + imageUrl);
						System.out.println("screenWidth:" + activity.screenWidth
								+ "  screenHeight:" + activity.screenHeight);
						// The placeholder is added to ansViewGroup before the request is posted,
						// so the handler already has a view to fill. Any exception is caught per
						// image, so the remaining images still load.
						ImageView ansImgView = ExerciseUtils.addPlaceholderImage(ansViewGroup, ansImages.get(j), activity.screenWidth, activity.screenHeight, activity.activity);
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
