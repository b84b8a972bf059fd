/*
 * Supplies the rows of a list of answer options, reading count and contents straight from the
 * optionList of a shared FavoriteQuestionDialog. Each row shows the option's text, id and select
 * status. When the dialog's showExpImages flag is "true", the row is also marked by that status.
 * Each attached image gets a placeholder view first. That view is then filled asynchronously by
 * posting to the server with the dialog's session id and user credentials.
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

class AnswerListAdapter4 extends BaseAdapter {
	private String imageUrl;
	final FavoriteQuestionDialog dialog;

	AnswerListAdapter4(FavoriteQuestionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// Positions passed to getItem and getView index directly into this same list, so they stay
		// in range only while it is not shrunk underneath the adapter.
		return dialog.optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.optionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row and starts image requests
		// again for it.
		View view = View.inflate(dialog.getActivity()
				.getApplicationContext(),
				R.layout.fragment_dopro_ztlx_listview_item, null);
		TextView tv_ans = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_ans);
		TextView tv_idans = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_idans);
		TextView tv_selectstatus = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_selectstatus);
		TextView tv_imgNum = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_imgNum);
		LinearLayout ansviewGroup = (LinearLayout) view
				.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);

		// The image strip starts cleared and hidden and is made visible only once a non-empty
		// image list has been processed.
		ansviewGroup.removeAllViews();
		ansviewGroup.setVisibility(View.GONE);
		tv_ans.setText(dialog.optionList.get(position)
				.getAnsContent());
		tv_selectstatus.setText(dialog.optionList.get(
				position).getSelectStatus());
		if (dialog.optionList.get(position).getIdSingleAns() != null) {
			tv_idans.setText(dialog.optionList.get(
					position).getIdSingleAns());
		}

		// If both ids are set, the multi id wins because it is written last; if neither is set,
		// the id view keeps its layout text.
		if (dialog.optionList.get(position).getIdMultiAns() != null) {
			tv_idans.setText(dialog.optionList.get(
					position).getIdMultiAns());
		}

		// The blank drawable is the default; only status "1" or "2" below replaces it with an
		// icon, and any other status leaves the default colour and blank drawable.
		tv_ans.setCompoundDrawables(dialog.blankDrawable,
				null, null, null);
		if (dialog.showExpImages.equals("true")) {
			if (dialog.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(1))) {
				tv_ans.setTextColor(Color.parseColor("#017549"));
				Drawable right_drawable = dialog
						.getResources().getDrawable(R.drawable.right);
				// setCompoundDrawables draws with the drawable's existing bounds, so they must be
				// set here or the icon has no size.
				right_drawable.setBounds(0, 0,
						right_drawable.getMinimumWidth(),
						right_drawable.getMinimumHeight());
				tv_ans.setCompoundDrawables(right_drawable, null, null, null);
			}

			if (dialog.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(2))) {
				tv_ans.setTextColor(Color.parseColor("#E22018"));
				Drawable wrong_drawable = dialog
						.getResources().getDrawable(R.drawable.wrong);
				wrong_drawable.setBounds(0, 0,
						wrong_drawable.getMinimumWidth(),
						wrong_drawable.getMinimumHeight());
				tv_ans.setCompoundDrawables(wrong_drawable, null, null, null);
			}

			if (dialog.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(3))) {
				// Status "3" takes the same text colour as status "1" but keeps the blank drawable
				// instead of an icon.
				tv_ans.setTextColor(Color.parseColor("#017549"));
				tv_ans.setCompoundDrawables(dialog.blankDrawable,
						null, null, null);
			}

		}

		if (dialog.optionList.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansImgArray = dialog.optionList
					.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"
					+ ansImgArray.size());
			// An empty list leaves the strip hidden and the image count untouched.
			if (ansImgArray.size() > 0) {
				// The count includes null entries, which get no placeholder below.
				tv_imgNum.setText(String.valueOf(ansImgArray.size()));
				for (int i = 0; i < ansImgArray.size(); i++) {
					if (ansImgArray.get(i) != null) {
						// The URL is the base URL followed by "uploadluFiles/" and the file name,
						// e.g. base "B/" and "a.png" give "B/uploadluFiles/a.png".
						this.imageUrl = new StringBuilder(String.valueOf(dialog.app.getBaseUrl())).append("uploadluFiles/").append(ansImgArray.get(i).getImgFileName()).toString();
						// Each image is requested with the session cookie and the login credentials
						AsyncHttpClient client = new AsyncHttpClient();
						client.addHeader("Cookie", "JSESSIONID="
								+ dialog.app.getSessionId());
						RequestParams param = new RequestParams();
						param.put("phonelogin", dialog.user.getPhone());
						param.put("pwdlogin", ExerciseUtils.md5(dialog.user.getPassword()));
						try {
							System.out.println("ansImgUrl:" + this.imageUrl);
							// The placeholder is added before the request, so views keep the list
							// order even when responses arrive out of order. A non-numeric width
							// or height makes Integer.valueOf throw, and the catch then skips only
							// that image.
							ImageView expImage = ExerciseUtils.addPlaceholderImage(ansviewGroup, ansImgArray.get(i),
									Integer.valueOf(dialog.imageWidth),
									Integer.valueOf(dialog.imageHeight), dialog.activity);
							client.post(this.imageUrl, param,
									new ScaledImageHandler(expImage,
											Integer.valueOf(dialog.imageWidth),
											Integer.valueOf(dialog.imageHeight)));

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}
				}
				ansviewGroup.setVisibility(View.VISIBLE);

			}
		}
		return view;
	}
}
