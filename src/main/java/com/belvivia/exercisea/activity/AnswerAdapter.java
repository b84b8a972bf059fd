/*
 * Lists the answers in FinishZtkcEssayActivity.answers, one row each, and reads the activity's
 * shared fields on every call. Each row shows the answer text, its id and its select status. When
 * the activity's expVisible is "true", a status of 1, 2 or 3 recolours the text and picks its left
 * mark. Each attached image gets a placeholder view, which is handed with the screen size to a
 * ScaledImageHandler for its own POST request.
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

class AnswerAdapter extends BaseAdapter {
	private String  imgUrl;
	final FinishZtkcEssayActivity activity;

	AnswerAdapter(FinishZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return activity.answers.size();
	}

	@Override
	public Object getItem(int arg0) {

		return activity.answers.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call instead of reusing convertView, so nothing from an
		// earlier row carries over.
		View txtpopup = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_ztlx_listview_item, null);
		TextView txta = (TextView) txtpopup
				.findViewById(R.id.dopro_ztlx_ans);
		TextView txtidAns = (TextView) txtpopup
				.findViewById(R.id.dopro_ztlx_idans);
		TextView txtsel = (TextView) txtpopup
				.findViewById(R.id.dopro_ztlx_selectstatus);
		final TextView imgNum = (TextView) txtpopup
				.findViewById(R.id.dopro_ztlx_imgNum);
		
		final LinearLayout viewGroup = (LinearLayout)txtpopup.findViewById(R.id.dopro_ztlx_ansviewGroup);
		viewGroup.removeAllViews();
		viewGroup.setVisibility(View.GONE);
		
		txta.setText(activity.answers.get(position).getAnsContent());
		txtsel.setText(activity.answers.get(position).getSelectStatus());
		// When both ids are present, the multi-choice id is set last and so is the one shown.
		if (activity.answers.get(position).getIdSingleAns() != null) 
			txtidAns.setText(activity.answers.get(position).getIdSingleAns()); 
		if (activity.answers.get(position).getIdMultiAns() != null)
			txtidAns.setText(activity.answers.get(position).getIdMultiAns());
		// The blank drawable goes on first, so a row whose status is neither 1 nor 2, or whose
		// marks are hidden, still has a left drawable.
		txta.setCompoundDrawables(activity.blankDrawable, null, null, null);
		// LoadDataHandler fills expVisible from the response's prodone element, and the marks
		// apply only when it is exactly "true".
		if (activity.expVisible.equals("true")) {
			if (activity.answers.get(position).getSelectStatus()
					.equals(String.valueOf(1))) {
				txta.setTextColor(Color.parseColor("#017549"));
				Drawable drawable = activity.getResources()
						.getDrawable(R.drawable.right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txta.setCompoundDrawables(drawable, null, null, null);
			}
			if (activity.answers.get(position).getSelectStatus()
					.equals(String.valueOf(2))) {
				txta.setTextColor(Color.parseColor("#E22018"));
				Drawable drawable = activity.getResources()
						.getDrawable(R.drawable.wrong);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txta.setCompoundDrawables(drawable, null, null, null);
			}
			// Status 3 takes the same colour as status 1 but keeps the blank drawable instead of
			// the right mark.
			if (activity.answers.get(position).getSelectStatus()
					.equals(String.valueOf(3))) {
				txta.setTextColor(Color.parseColor("#017549"));
				txta.setCompoundDrawables(activity.blankDrawable, null, null,
						null);
			}
		}
		// 答案图片显示
		if (activity.answers.get(position).getAnsImages() != null) {
			ArrayList<AnswerImage> ansImg = activity.answers
					.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"
					+ ansImg.size());
			// imgNum counts every entry, null ones included: for three entries with one null it
			// shows 3, while only two placeholders are added.
			if (ansImg.size() > 0) {
				imgNum.setText(String.valueOf(ansImg.size()));
				for (int i = 0; i < ansImg.size(); i++) {
					if (ansImg.get(i) != null) {
						// Each image is requested by POST from the upload base URL plus
						// "uploadluFiles/" and the file name, with the session cookie and the
						// user's phone and MD5-hashed password.
						imgUrl = activity.app.getUploadBaseUrl()
								+ "uploadluFiles/" + ansImg.get(i).getImgFileName();
						AsyncHttpClient ahc = new AsyncHttpClient();
						ahc.addHeader("Cookie", "JSESSIONID="
								+ activity.app.getSessionId());
						RequestParams params = new RequestParams();
						params.put("phonelogin", activity.user.getPhone());
						params.put("pwdlogin",
								ExerciseUtils.md5(activity.user
										.getPassword()));
						try {
							System.out.println("ansImgUrl:" + imgUrl);
							// The placeholder joins viewGroup before its request starts, so the
							// images keep list order whichever response returns first.
							ImageView placeholderImg = ExerciseUtils
									.addPlaceholderImage(viewGroup,
											ansImg.get(i),
											activity.screenWidthInt,
											activity.screenHeightInt,
											activity.activity);
							ahc.post(imgUrl, params, new ScaledImageHandler(
									placeholderImg, activity.screenWidthInt,
									activity.screenHeightInt));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						System.out.println("ansimg=null");
					}
				}
				// The container stays hidden unless the list has at least one entry.
				viewGroup.setVisibility(View.VISIBLE);
			}
		}

		return txtpopup;
	}

}
