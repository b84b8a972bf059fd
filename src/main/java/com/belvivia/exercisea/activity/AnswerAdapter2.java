/*
 * Renders each answer option in the dialog's options list as a list row showing its content,
 * select status and ID. When the dialog's showExpImages flag equals the string "true", the row
 * also gets a text colour and left icon that depend on that status. For each non-null image of an
 * option, a placeholder ImageView is added to the row's image group, and an asynchronous POST
 * fills it with the scaled picture later. All data comes from the dialog fragment: options, flags,
 * user, app, activity and image dimensions must be set before the list draws.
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
import com.belvivia.exercisea.model.AnswerItem;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.ScaledImageHandler;

import java.util.ArrayList;

class AnswerAdapter2 extends BaseAdapter {

	/**
	 * Overwritten for every image in the loop below and read only inside that same iteration, so
	 * it carries no meaning between calls.
	 */
	private String imageUrl;
	/**
	 * The adapter holds no copy of the options, so count, items and rows always reflect the
	 * fragment's list as it is at call time.
	 */
	final ShowAnsJiucuoDialog fragment;

	AnswerAdapter2(ShowAnsJiucuoDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.options.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs follow list order rather than identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no state from a
		// recycled row can leak into this one.
		View view = View.inflate(fragment.getActivity().getApplicationContext(),
				R.layout.fragment_dopro_ztlx_listview_item, null);
		TextView ans = (TextView) view.findViewById(R.id.fragment_dopro_ztlx_ans);
		TextView idans = (TextView) view.findViewById(R.id.fragment_dopro_ztlx_idans);
		TextView status = (TextView) view.findViewById(R.id.fragment_dopro_ztlx_selectstatus);
		TextView imgNum = (TextView) view.findViewById(R.id.fragment_dopro_ztlx_imgNum);
		LinearLayout ansViewGroup = (LinearLayout) view.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);
		ansViewGroup.removeAllViews();
		ansViewGroup.setVisibility(View.GONE);
		ans.setText(((AnswerItem) fragment.options.get(position)).getAnsContent());
		status.setText(((AnswerItem) fragment.options.get(position)).getSelectStatus());
		if (((AnswerItem) fragment.options.get(position)).getIdSingleAns() != null)
			idans.setText(((AnswerItem) fragment.options.get(position)).getIdSingleAns());
		// If both IDs are non-null, the multi-answer ID replaces the single-answer one because it
		// is set last.
		if (((AnswerItem) fragment.options.get(position)).getIdMultiAns() != null)
			idans.setText(((AnswerItem) fragment.options.get(position)).getIdMultiAns());
		// The blank drawable is the default, so rows keep it when the flag is off or the status is
		// not 1 or 2.
		ans.setCompoundDrawables(fragment.blankDrawable, null, null, null);
		// Status 1 marks a right answer, 2 a wrong one, 3 a neutral one
		if (fragment.showExpImages.equals("true")) {
			if (((AnswerItem) fragment.options.get(position)).getSelectStatus().equals(String.valueOf(1))) {
				ans.setTextColor(Color.parseColor("#017549"));
				Drawable drawable = fragment.getResources().getDrawable(R.drawable.right);
				// setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
				// size is applied first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				ans.setCompoundDrawables(drawable, null, null, null);
			}
			if (((AnswerItem) fragment.options.get(position)).getSelectStatus().equals(String.valueOf(2))) {
				ans.setTextColor(Color.parseColor("#E22018"));
				Drawable drawable = fragment.getResources().getDrawable(R.drawable.wrong);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				ans.setCompoundDrawables(drawable, null, null, null);
			}
			if (((AnswerItem) fragment.options.get(position)).getSelectStatus().equals(String.valueOf(3))) {
				ans.setTextColor(Color.parseColor("#017549"));
				ans.setCompoundDrawables(fragment.blankDrawable, null, null, null);
			}
		}
		if (((AnswerItem) fragment.options.get(position)).getAnsImages() != null) {
			ArrayList ansImages = ((AnswerItem) fragment.options.get(position)).getAnsImages();
			System.out
					.println((new StringBuilder("ansList.get(position).getAnsImages().size():"))
							.append(ansImages.size()).toString());
			// An empty image list leaves the count text unset and the group hidden.
			if (ansImages.size() > 0) {
				imgNum.setText(String.valueOf(ansImages.size()));
				for (int i = 0; i < ansImages.size(); i++)
					if (ansImages.get(i) != null) {
						// The URL joins the upload base, a fixed folder and the file name: for
						// base "B" and file "a.jpg" it is "BuploadluFiles/a.jpg".
						imageUrl = (new StringBuilder(String.valueOf(fragment.app.getUploadBaseUrl()))).append("uploadluFiles/")
								.append(((AnswerImage) ansImages.get(i)).getImgFileName()).toString();
						AsyncHttpClient client = new AsyncHttpClient();
						// The session cookie and login parameters go with each image request.
						client.addHeader("Cookie", (new StringBuilder("JSESSIONID=")).append(fragment.app.getSessionId()).toString());
						RequestParams params = new RequestParams();
						params.put("phonelogin", fragment.user.getPhone());
						params.put("pwdlogin", ExerciseUtils.md5(fragment.user.getPassword()));
						try {
							System.out.println((new StringBuilder("ansImgUrl:")).append(imageUrl).toString());
							// The placeholder is added before the request starts, so images appear
							// in list order whatever order the responses arrive in.
							ImageView imageView = ExerciseUtils.addPlaceholderImage(ansViewGroup,
									(AnswerImage) ansImages.get(i),
									Integer.valueOf(fragment.imageWidth),
									Integer.valueOf(fragment.imageHeight),
									fragment.activity);
							client.post(imageUrl, params, new ScaledImageHandler(imageView,
									Integer.valueOf(fragment.imageWidth),
									Integer.valueOf(fragment.imageHeight)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}
				// The group is shown whenever the list has entries, even if every entry was null.
				ansViewGroup.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}
}
