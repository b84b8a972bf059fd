/*
 * Builds one list row per entry in the dialog's optionList, showing the answer text, its id and
 * its selection status, and, when expVisible is "true", marking each row by status with an icon
 * and a text color. Each row's answer images are fetched by posting the user's phone and MD5
 * password with the session cookie to the base URL plus the image file name. Replies load into
 * placeholder views through ScaledImageHandler. All state is read from the shared
 * QuestionDetailDialog on every getView call, so its optionList, user and app must be set before
 * the list is shown.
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

/**
 * Adapter over the dialog's answer options; it keeps no list of its own.
 */
class ZtlxAnswerAdapter2 extends BaseAdapter{

	/**
	 * Reassigned for each image inside getView and used only to build the request URL and the log
	 * line.
	 */
	private String imageUrl;
	final QuestionDetailDialog fragment;
	
	ZtlxAnswerAdapter2(QuestionDetailDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The row count follows the dialog's optionList directly, so changes to that list appear
		// after notifyDataSetChanged.
		return fragment.optionList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return fragment.optionList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each call starts from
		// a fresh layout.
		View view = View.inflate(fragment.getActivity().getApplicationContext(),
				R.layout.fragment_dopro_ztlx_listview_item, null);
		TextView ansTextView = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_ans);
		TextView ansIdTextView = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_idans);
		TextView ansStatus = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_selectstatus);
		TextView imgNum = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_imgNum);
		
        LinearLayout ansLL = (LinearLayout) view.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup); 
        // Clearing and hiding the image container means a row shows it only when its image list
        // has entries.
        ansLL.removeAllViews();
        ansLL.setVisibility(View.GONE);
        
		ansTextView.setText(fragment.optionList.get(position).getAnsContent());

		ansStatus.setText(fragment.optionList.get(position).getSelectStatus());
		if (fragment.optionList.get(position).getIdSingleAns() != null) {
			ansIdTextView.setText(fragment.optionList.get(position).getIdSingleAns());
		} 		
		
		// When both the single and multi ids are present, the multi id is shown because it is set
		// last.
		if (fragment.optionList.get(position).getIdMultiAns() != null) {
			ansIdTextView.setText(fragment.optionList.get(position).getIdMultiAns());
		}

		// The blank drawable is the default left icon, kept for unmarked rows and whenever marks
		// are hidden.
		ansTextView.setCompoundDrawables(fragment.blankDrawable, null, null, null);

		// Status 1 gets the right icon, 2 gets the wrong icon, and 3 gets the same color as status
		// 1 with the blank icon.
		if (fragment.expVisible.equals("true")) {
			if (fragment.optionList.get(position).getSelectStatus().equals(String.valueOf(1))) {
				ansTextView.setTextColor(Color.parseColor("#017549"));
				Drawable drawableRight = fragment.getResources().getDrawable(
						R.drawable.right);
				// A compound drawable without bounds is not drawn, so bounds are set to the icon's
				// minimum size.
				drawableRight
						.setBounds(0, 0, drawableRight.getMinimumWidth(),
								drawableRight.getMinimumHeight());
				ansTextView.setCompoundDrawables(drawableRight, null, null, null);
			}

			if (fragment.optionList.get(position).getSelectStatus().equals(String.valueOf(2))) {
				ansTextView.setTextColor(Color.parseColor("#E22018"));
				Drawable drawableRight = fragment.getResources().getDrawable(
						R.drawable.wrong);
				drawableRight
						.setBounds(0, 0, drawableRight.getMinimumWidth(),
								drawableRight.getMinimumHeight());
				ansTextView.setCompoundDrawables(drawableRight, null, null, null);
			}

			if (fragment.optionList.get(position).getSelectStatus().equals(String.valueOf(3))) {
				ansTextView.setTextColor(Color.parseColor("#017549"));
				ansTextView.setCompoundDrawables(fragment.blankDrawable, null, null, null);
			}
		}

		if (fragment.optionList.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansImgList = fragment.optionList.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"
					+ ansImgList.size());
			if (ansImgList.size() > 0) {
				// The count includes null entries: for [img, null, img] it shows 3, but only two
				// placeholders are added.
				imgNum.setText(String.valueOf(ansImgList.size()));
				for (int j = 0; j < ansImgList.size(); j++) {
					if (ansImgList.get(j) != null) {
						imageUrl = fragment.app.getBaseUrl()
						+ "uploadluFiles/" + ansImgList.get(j).getImgFileName();
						// 远程url地址
						AsyncHttpClient httpclient = new AsyncHttpClient();
						httpclient.addHeader("Cookie", "JSESSIONID="
								+ fragment.app.getSessionId());
						RequestParams params = new RequestParams();
						params.put("phonelogin",fragment.user.getPhone());
						params.put("pwdlogin", ExerciseUtils.md5(fragment.user.getPassword()));
						try {
							System.out.println("ansImgUrl:" + imageUrl);
							// The placeholder is added to ansLL first, and the POST's handler
							// fills it at the dialog's image size when the reply arrives; an
							// exception skips only this image.
							ImageView tv = ExerciseUtils.addPlaceholderImage(ansLL, ansImgList.get(j), fragment.imageWidth, fragment.imageHeight, fragment.activity);
							httpclient.post(imageUrl, params, new ScaledImageHandler(
									tv, fragment.imageWidth, fragment.imageHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}
				}
		        // Shown whenever the list is non-empty, even if every entry was null.
		        ansLL.setVisibility(View.VISIBLE);
			}
			
		}

		return view;
	}
}
