/*
 * Binds each answer option of the owning ExerciseDetailDialog to a freshly inflated list row,
 * reading all row data from the dialog's options list and flags. The dialog's showExpFlag, set by
 * ExerciseResponseHandler2 from the response, decides whether rows are coloured and marked by
 * their select status. Answer images are shown as placeholders in a row group, and each is filled
 * asynchronously by a ScaledImageHandler once its own POST request returns.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

class AnswerListAdapter3 extends BaseAdapter {
	/**
	 * Overwritten for every image in getView, so it only ever holds the URL of the most recently
	 * requested image.
	 */
	private String imageUrl;
	final ExerciseDetailDialog fragment;

	AnswerListAdapter3(ExerciseDetailDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The adapter keeps no copy of the data, so the dialog must call notifyDataSetChanged
		// after changing options.
		return fragment.options.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// from a recycled row.
		convertView = View.inflate(fragment.getActivity().getApplicationContext(),
				R.layout.fragment_dopro_ztlx_listview_item, null);
		TextView ansTv = (TextView) convertView.findViewById(R.id.fragment_dopro_ztlx_ans);
		TextView ansId = (TextView) convertView.findViewById(R.id.fragment_dopro_ztlx_idans);
		TextView rightFlag = (TextView) convertView.findViewById(R.id.fragment_dopro_ztlx_selectstatus);

		// 答案图片功能需要的控件
		TextView imgTips = (TextView) convertView.findViewById(R.id.fragment_dopro_ztlx_imgNum);
		LinearLayout ansviewGroup = (LinearLayout) convertView.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);
		// Cleared and hidden first so that a row whose option has no images shows no image area.
		ansviewGroup.removeAllViews();
		ansviewGroup.setVisibility(View.GONE);

		ansTv.setText(fragment.options.get(position).getAnsContent());
		rightFlag.setText(fragment.options.get(position).getSelectStatus());
		// When both ids are set, the single-answer id is written second and therefore is the one
		// shown.
		if (fragment.options.get(position).getIdMultiAns() != null)
			ansId.setText(fragment.options.get(position).getIdMultiAns());
		if (fragment.options.get(position).getIdSingleAns() != null)
			ansId.setText(fragment.options.get(position).getIdSingleAns());

		// Blank drawable by default, so rows keep the same text indent whether or not a mark is
		// drawn.
		ansTv.setCompoundDrawables(fragment.blankDrawable, null, null, null);
		// Marking only happens when the flag is the exact string "true". Status "1" gets green
		// text and the right icon, "2" red text and the wrong icon, "3" green text and no icon.
		// Any other status keeps the layout's colour.
		if (fragment.showExpFlag.equals("true")) {
			if (fragment.options.get(position).getSelectStatus().equals(String.valueOf(1))) {
				ansTv.setTextColor(Color.parseColor("#017549"));
				Drawable rightDrawable = fragment.getResources().getDrawable(R.drawable.right);
				// setCompoundDrawables draws nothing unless bounds are set, so they are taken from
				// the drawable's minimum size.
				rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
				ansTv.setCompoundDrawables(rightDrawable, null, null, null);
			}
			if (fragment.options.get(position).getSelectStatus().equals(String.valueOf(2))) {
				ansTv.setTextColor(Color.parseColor("#E22018"));
				Drawable errorDrawable = fragment.getResources().getDrawable(R.drawable.wrong);
				errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(), errorDrawable.getMinimumHeight());
				ansTv.setCompoundDrawables(errorDrawable, null, null, null);
			}
			if (fragment.options.get(position).getSelectStatus().equals(String.valueOf(3))) {
				ansTv.setTextColor(Color.parseColor("#017549"));
				ansTv.setCompoundDrawables(fragment.blankDrawable, null, null, null);
			}
		}
		if (fragment.options.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansImgList = fragment.options.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():" + ansImgList.size());
			if (ansImgList.size() > 0) {
				imgTips.setText(String.valueOf(ansImgList.size()));
				for (int i = 0; i < ansImgList.size(); i++) {
					if (ansImgList.get(i) != null) {
						imageUrl = fragment.app.getBaseUrl() + "uploadluFiles/" + ansImgList.get(i).getImgFileName();
						AsyncHttpClient client = new AsyncHttpClient();
						// Each image gets its own client carrying the current session cookie plus
						// the account's phone and MD5-hashed password as POST parameters.
						client.addHeader("Cookie", "JSESSIONID=" + fragment.app.getSessionId());
						RequestParams params = new RequestParams();
						params.put("phonelogin", fragment.userAccount.getPhone());
						params.put("pwdlogin", ExerciseUtils.md5(fragment.userAccount.getPassword()));
						try {
							System.out.println("ansImgUrl:" + imageUrl);
							// The placeholder is added to the group before the request so the
							// handler has a view to fill when the response arrives.
							ImageView imageView = ExerciseUtils.addPlaceholderImage(ansviewGroup, ansImgList.get(i),
									Integer.valueOf(fragment.imageWidth), Integer.valueOf(fragment.imageHeight),
									fragment.activity);
							client.post(imageUrl, params,
									new ScaledImageHandler(imageView, Integer.valueOf(fragment.imageWidth),
											Integer.valueOf(fragment.imageHeight)));
						} catch (Exception e) {
							// A failure on one image is only logged, and the loop goes on with the
							// next image.
							e.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}

				}
				ansviewGroup.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
