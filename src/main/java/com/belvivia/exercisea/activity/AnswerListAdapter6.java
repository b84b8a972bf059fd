/*
 * Builds the rows of a QuestionPreviewDialog's answer-option list from the dialog's options and
 * its display settings (expImageVisible, blankDrawable, image sizes, user and app session). Each
 * getView call inflates a row and fills in the answer text, status and option id. When
 * expImageVisible is "true", it also marks the row with a colour and an icon chosen by the select
 * status. Answer images get placeholder ImageViews added to the row at once, and each is filled
 * later by its own asynchronous POST through a ScaledImageHandler.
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

class AnswerListAdapter6 extends BaseAdapter{
	/**
	 * Holds only the URL of the image requested in the current loop pass; each image overwrites
	 * it.
	 */
	private String imageUrl;
	final QuestionPreviewDialog fragment;
	
	AnswerListAdapter6(QuestionPreviewDialog fragment){
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Row count and items are read live from the dialog's options list, so the adapter keeps
		// no copy of its own.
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
	public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(fragment.getActivity().getApplicationContext(), R.layout.fragment_dopro_ztlx_listview_item, null);
			TextView fragment_dopro_ztlx_ans = (TextView)view.findViewById(R.id.fragment_dopro_ztlx_ans);
			TextView fragment_dopro_ztlx_idans = (TextView)view.findViewById(R.id.fragment_dopro_ztlx_idans);
			TextView fragment_dopro_ztlx_selectstatus = (TextView)view.findViewById(R.id.fragment_dopro_ztlx_selectstatus);
			TextView fragment_dopro_ztlx_imgNum = (TextView)view.findViewById(R.id.fragment_dopro_ztlx_imgNum);
			
			LinearLayout fragment_dopro_ztlx_ansviewGroup = (LinearLayout)view.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);
			fragment_dopro_ztlx_ansviewGroup.removeAllViews();
			fragment_dopro_ztlx_ansviewGroup.setVisibility(View.GONE);
			
			fragment_dopro_ztlx_ans.setText(fragment.options.get(position).getAnsContent());
			fragment_dopro_ztlx_selectstatus.setText(fragment.options.get(position).getSelectStatus());
			
			// When an option has both a single and a multi answer id, the multi id wins because it
			// is written second.
			if(fragment.options.get(position).getIdSingleAns()!=null){
				fragment_dopro_ztlx_idans.setText(fragment.options.get(position).getIdSingleAns());
			}
			
			if(fragment.options.get(position).getIdMultiAns()!=null){
				fragment_dopro_ztlx_idans.setText(fragment.options.get(position).getIdMultiAns());
			}
			fragment_dopro_ztlx_ans.setCompoundDrawables(fragment.blankDrawable, null, null, null);//默认先清空图标显示，在下面的if判断里面再修改
			

			// expImageVisible comes from the response's prodone element; unless it equals "true",
			// the row keeps the default text colour and the blank icon.
			if(fragment.expImageVisible.equals("true")){
				// Status "1" and "3" share one text colour, with "1" adding the right icon and "3"
				// keeping the blank one; "2" uses another colour with the wrong icon; any other
				// value leaves the row unchanged.
				if (fragment.options.get(position).getSelectStatus().equals(String.valueOf(1))) {
					fragment_dopro_ztlx_ans.setTextColor(Color.parseColor("#017549"));
					Drawable rightdrawable = fragment.getResources().getDrawable(R.drawable.right);
					rightdrawable.setBounds(0, 0, rightdrawable.getMinimumWidth(), rightdrawable.getMinimumHeight());
					fragment_dopro_ztlx_ans.setCompoundDrawables(rightdrawable, null, null, null);
				}

				if (fragment.options.get(position).getSelectStatus().equals(String.valueOf(2))) {
					fragment_dopro_ztlx_ans.setTextColor(Color.parseColor("#E22018"));
					Drawable rightdrawable = fragment.getResources().getDrawable(R.drawable.wrong);
					rightdrawable.setBounds(0, 0, rightdrawable.getMinimumWidth(), rightdrawable.getMinimumHeight());
					fragment_dopro_ztlx_ans.setCompoundDrawables(rightdrawable, null, null, null);
				}

				if (fragment.options.get(position).getSelectStatus().equals(String.valueOf(3))) {
					fragment_dopro_ztlx_ans.setTextColor(Color.parseColor("#017549"));
					fragment_dopro_ztlx_ans.setCompoundDrawables(fragment.blankDrawable, null, null, null);
				}
			}
			
			
			//加载图片
			if (fragment.options.get(position).getAnsImages() != null) {
				ArrayList<AnswerImage> ansImages = fragment.options.get(position).getAnsImages();
				System.out.println("ansList.get(position).getAnsImages().size():" + ansImages.size());

				// The count shown includes null entries, which are only logged below and get no
				// placeholder.
				if (ansImages.size() > 0) {
					fragment_dopro_ztlx_imgNum.setText(String.valueOf(ansImages.size()));
					
					for (int j = 0; j < ansImages.size(); j++) {
						if (ansImages.get(j) != null) {
							// 加载图片
							imageUrl = fragment.app.getBaseUrl() + "uploadluFiles/" + ansImages.get(j).getImgFileName();
							//图片访问方法
							AsyncHttpClient clientImg = new AsyncHttpClient();
							// Each image gets its own client carrying the app's session cookie,
							// with the user's phone and MD5-hashed password as form fields.
							clientImg.addHeader("Cookie","JSESSIONID="+fragment.app.getSessionId());
							RequestParams params = new RequestParams();
							params.put("phonelogin", fragment.user.getPhone());
							params.put("pwdlogin", ExerciseUtils.md5(fragment.user.getPassword()));
							try {
								System.out.println("ansImgUrl:" + imageUrl);
								// The placeholder is added to the row before the request, so
								// images keep list order; an exception from parsing the size
								// strings or starting the request is printed and skips only this
								// image.
								ImageView fragment_dopro_ztlx_ansimgOption = ExerciseUtils.addPlaceholderImage(fragment_dopro_ztlx_ansviewGroup, ansImages.get(j), Integer.valueOf(fragment.imageWidth), Integer.valueOf(fragment.imageHeight), fragment.activity);
								clientImg.post(imageUrl, params,new ScaledImageHandler(fragment_dopro_ztlx_ansimgOption, Integer.valueOf(fragment.imageWidth), Integer.valueOf(fragment.imageHeight)));
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							System.out.println("ansimg=null");
						}
					}
					// The image group stays hidden for rows whose image list is null or empty.
					fragment_dopro_ztlx_ansviewGroup.setVisibility(View.VISIBLE);
				}
			}
			return view;
	}
	
}
