/*
 * Supplies one row per answer option in the activity's optionList, showing the option's text,
 * selection status, answer id and any attached images. When the activity's showExpFlag is "true",
 * each row is colored and marked by its status; otherwise rows keep the default look. Images are
 * loaded by one POST per image, and each reply fills a placeholder view added to the row.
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

class ZtlxAnswerAdapter extends BaseAdapter {
	final DoproZtlxEssayActivity activity;

	ZtlxAnswerAdapter(DoproZtlxEssayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Holds only the URL of the image currently being requested in getView, and it is rebuilt for
	 * each image.
	 */
	private String imageUrl;

	@Override
	public int getCount() {
		return activity.optionList.size();

	}

	@Override
	public Object getItem(int position) {
		return activity.optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing from an
		// earlier row carries over. The image group is still cleared and hidden before it is
		// filled.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_listview_item, null);

		TextView ans = (TextView) view.findViewById(R.id.dopro_ztlx_ans);
		TextView idAns = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
		TextView status = (TextView) view
				.findViewById(R.id.dopro_ztlx_selectstatus);
		TextView imgNum = (TextView) view.findViewById(R.id.dopro_ztlx_imgNum);
		LinearLayout answerImgGroup = (LinearLayout) view
				.findViewById(R.id.dopro_ztlx_ansviewGroup);

		answerImgGroup.removeAllViews();
		answerImgGroup.setVisibility(android.view.View.GONE);

		ans.setText(activity.optionList.get(position).getAnsContent());
		status.setText(activity.optionList.get(position).getSelectStatus());

		// If an option carries both ids, the single-answer id wins because it is set second.
		if (activity.optionList.get(position).getIdMultiAns() != null) {
			idAns.setText(activity.optionList.get(position).getIdMultiAns());
		}
		if (activity.optionList.get(position).getIdSingleAns() != null) {
			idAns.setText(activity.optionList.get(position).getIdSingleAns());
		}
		// The blank drawable is the default left icon, and only statuses 1 and 2 below replace it.
		ans.setCompoundDrawables(activity.blankDrawable, null, null, null);
		// 状态：1 正确（绿色，对勾），2 错误（红色，叉号），3 绿色无图标
		if (activity.showExpFlag.equals("true")) {
			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(1))) {
				ans.setTextColor(Color.parseColor("#017549"));
				Drawable rightdraw = activity.getResources().getDrawable(
						R.drawable.right);
				rightdraw.setBounds(0, 0, rightdraw.getMinimumWidth(),
						rightdraw.getMinimumHeight());
				ans.setCompoundDrawables(rightdraw, null, null, null);
			}
			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(2))) {
				ans.setTextColor(Color.parseColor("#E22018"));
				Drawable wrongdraw = activity.getResources().getDrawable(
						R.drawable.wrong);
				wrongdraw.setBounds(0, 0, wrongdraw.getMinimumWidth(),
						wrongdraw.getMinimumHeight());
				ans.setCompoundDrawables(wrongdraw, null, null, null);
			}
			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(3))) {
				ans.setTextColor(Color.parseColor("#017549"));
				ans.setCompoundDrawables(
						activity.blankDrawable,null,null,null);
			}
		}

		if (activity.optionList.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansList = activity.optionList.get(position)
					.getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"
					+ ansList.size());
			if (ansList.size() > 0) {
				// The count is the list size, including null entries: three images with one null
				// show "3" but add only two placeholders.
				imgNum.setText(String.valueOf(ansList.size()));
				for (int j = 0; j < ansList.size(); j++) {
					if (ansList.get(j) != null) {
						imageUrl = activity.app.getUploadBaseUrl()
								+ "uploadluFiles/"
								+ ansList.get(j).getImgFileName();

						AsyncHttpClient client = new AsyncHttpClient();
						client.addHeader("Cookie", "JSESSIONID="
								+ activity.app.getSessionId());
						RequestParams params = new RequestParams();
						// These credentials come from activity.user, not from the application's
						// user info that the click listeners use.
						params.put("phonelogin", activity.user.getPhone());
						params.put("pwdlogin",ExerciseUtils.md5(activity.user.getPassword()));
						try {
							System.out.println("ansImgUrl:" + imageUrl);
							// The placeholder view is added to the row before the request is
							// posted. ScaledImageHandler is given that view and the screen size
							// for when the reply arrives.
							ImageView imageView = ExerciseUtils
									.addPlaceholderImage(answerImgGroup,
											ansList.get(j),
											activity.screenWidth, activity.screenHeight,
											activity.hostActivity);
							client.post(imageUrl, params,
									new ScaledImageHandler(imageView,
											activity.screenWidth,
											activity.screenHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}
				}
				// The group is shown whenever the list has at least one entry, even if every entry
				// was null.
				answerImgGroup.setVisibility(android.view.View.VISIBLE);
			}
		}
		return view;
	}

	
}
