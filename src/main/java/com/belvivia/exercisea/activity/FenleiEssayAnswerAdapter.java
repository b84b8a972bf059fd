/*
 * Supplies one row per entry of the activity's optionList and inflates a fresh row on every call,
 * filling in the answer text, select status and option id from that entry. Once the activity's
 * answeredFlag is "true", the entry's select status sets the answer's colour and left icon: "1"
 * gives green text with the right drawable, "2" gives red text with the wrong drawable, and "3"
 * gives green text with the blank drawable. An entry that carries answer images gets one
 * placeholder per image in the row's image strip. Each placeholder is filled by its own
 * asynchronous POST, whose reply goes to a ScaledImageHandler sized to the activity's screen width
 * and height.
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
 * 文章内的选项适配器 1 正确(绿色对号) 2 错误(红色错号) 3 本题未做
 * 
 */
class FenleiEssayAnswerAdapter extends BaseAdapter {

	private final DoproFenleiEssayActivity activity;
	/**
	 * Holds only the URL built for the latest image, because each pass of the image loop in
	 * getView overwrites it.
	 */
	private String imageUrl;
	
	FenleiEssayAnswerAdapter(DoproFenleiEssayActivity activity) {
		this.activity = activity;
	}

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
	public View getView(int position, View comtvertView, ViewGroup parent) {
		// The convertView is ignored and a new row is inflated every time, so each row starts from
		// the layout defaults and carries nothing over from another position.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dopro_fenlei_listview_item, null);
		TextView ans = (TextView) view.findViewById(R.id.dopro_fenlei_ans);
		TextView idans = (TextView) view.findViewById(R.id.dopro_fenlei_idans);
		TextView selectStatus = (TextView) view
				.findViewById(R.id.dopro_fenlei_selectstatus);
		TextView ansImgNum = (TextView) view.findViewById(R.id.dopro_fenlei_imgNum);
		LinearLayout ansView = (LinearLayout) view
				.findViewById(R.id.dopro_fenlei_ansviewGroup);
		// The image strip starts empty and hidden, and it becomes visible only after the image
		// loop below has run.
		ansView.removeAllViews();
		ansView.setVisibility(View.GONE);
		ans.setText(activity.optionList.get(position).getAnsContent());
		selectStatus.setText(activity.optionList.get(position).getSelectStatus());

		if (activity.optionList.get(position).getIdSingleAns() != null) {
			idans.setText(activity.optionList.get(position).getIdSingleAns());
		}

		// When an entry has both a single and a multi id, this line runs last, so the multi id is
		// the one shown and later read by the click listener.
		if (activity.optionList.get(position).getIdMultiAns() != null) {
			idans.setText(activity.optionList.get(position).getIdMultiAns());
		}

		// Setting the blank drawable first gives rows a blank left icon when no status branch
		// applies, for example while answeredFlag is not "true".
		ans.setCompoundDrawables(activity.blankDrawable, null, null, null); // 清空图片

		// The status is compared as the strings "1", "2" and "3"; any other value keeps the
		// default colour and the blank icon.
		if (activity.answeredFlag.equals("true")) { // 已做过
													// 正确：绿色对号 错误:红色错号
			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(1))) { // 正确
				ans.setTextColor(Color.parseColor("#017549"));
				Drawable right = activity.getResources().getDrawable(R.drawable.right);
				right.setBounds(0, 0, right.getMinimumWidth(),
						right.getMinimumHeight());
				ans.setCompoundDrawables(right, null, null, null);
			}

			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(2))) { // 错误
				ans.setTextColor(Color.parseColor("#E22018"));
				Drawable wrong = activity.getResources().getDrawable(R.drawable.wrong);
				wrong.setBounds(0, 0, wrong.getMinimumWidth(),
						wrong.getMinimumHeight());
				ans.setCompoundDrawables(wrong, null, null, null);
			}

			if (activity.optionList.get(position).getSelectStatus()
					.equals(String.valueOf(3))) { // 本题未做
				ans.setTextColor(Color.parseColor("#017549"));
				ans.setCompoundDrawables(activity.blankDrawable, null, null, null); // 清空图片
			}
		}

		ArrayList<AnswerImage> ansImages = null;
		if (activity.optionList.get(position).getAnsImages() != null) {
			ansImages = activity.optionList.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"
					+ ansImages.size());
			// An empty image list returns here, with the strip still hidden and the count label
			// unchanged.
			if (ansImages.size() > 0) {
				ansImgNum.setText(String.valueOf(ansImages.size()));
			} else {
				return view;
			}

			// Null image entries are skipped with a log line; each non-null entry gets its own
			// client and request.
			for (int index = 0; index < ansImages.size(); index++) { // 循环添加图片
				if (ansImages.get(index) != null) {
					// The URL is the upload base URL followed by "uploadluFiles/" and then the
					// image's file name; String.valueOf turns a null base into the text "null".
					StringBuilder urlBuilder = new StringBuilder(
							String.valueOf(activity.app.getUploadBaseUrl()));

					urlBuilder.append("uploadluFiles/");
					urlBuilder.append(ansImages.get(index).getImgFileName());

					imageUrl = urlBuilder.toString();

					AsyncHttpClient client = new AsyncHttpClient();
					client.addHeader("Cookie",
							"JSESSIONID=" + activity.app.getSessionId());

					// Each image request carries the session cookie, the current user's phone and
					// the MD5 of the password as form parameters.
					RequestParams params = new RequestParams();
					params.put("phonelogin", activity.currentUser.getPhone()); // 用户名
					params.put("pwdlogin",
							ExerciseUtils.md5(activity.currentUser.getPassword())); // md5密码

					try {
						System.out.println("ansImgUrl:" + imageUrl);
						// The placeholder is added to the strip before the request is posted, so
						// the handler already has a view to draw into when the reply arrives.
						ImageView imageView = ExerciseUtils.addPlaceholderImage(
								ansView, ansImages.get(index),
								Integer.valueOf(activity.screenWidth),
								Integer.valueOf(activity.screenHeight),
								activity.activityContext);
						client.post(imageUrl, params, new ScaledImageHandler(
								imageView, Integer.valueOf(activity.screenWidth),
								Integer.valueOf(activity.screenHeight)));
					} catch (Exception e) {
						// A failure on one image is only printed, and the loop goes on to the next
						// image.
						e.printStackTrace();
					}
				} else {
					System.out.println("ansimg=null");
				}
			}
			ansView.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
