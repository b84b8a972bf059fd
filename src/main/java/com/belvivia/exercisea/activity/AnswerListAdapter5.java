/*
 * Turns the dialog's options list into list rows, each showing the answer text, its select status
 * and an answer id. When the dialog's expVisible flag is "true", the row also gets a colour and a
 * left icon chosen by the select status. For answers that have images, it adds placeholder image
 * views to a container in the row. It then starts one POST per image, carrying the session cookie
 * and login parameters, and a ScaledImageHandler fills that placeholder. All data is read from the
 * ExpandedQuestionDialog passed in (options, blankDrawable, app, user, image size, activity), so
 * these must be set before the list is shown.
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

class AnswerListAdapter5 extends BaseAdapter{
	/**
	 * Holds no copy of the data: every call reads the dialog's current options list, so changes
	 * there show up on the next refresh.
	 */
	final ExpandedQuestionDialog fragment;

	AnswerListAdapter5(ExpandedQuestionDialog fragment) {
		this.fragment = fragment;
	}

	/**
	 * Overwritten for each image inside getView, so it only ever holds the last URL that was
	 * built.
	 */
	private String imageUrl;

	@Override
	public int getCount() {
		// The count follows fragment.options directly, so options must be non-null whenever the
		// list asks for its size.
		return  fragment.options.size();
	}

	@Override
	public Object getItem(int position) {
		return  fragment.options.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position is used as the id, so an item's id changes if the options list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated from the application context on every call.
		View view = View.inflate(fragment.getActivity().getApplicationContext(),
				R.layout.fragment_dopro_ztlx_listview_item, null);
		TextView ansview = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_ans);
		TextView idanswview = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_idans);

		TextView selectview = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_selectstatus);
		TextView imgNum = (TextView) view
				.findViewById(R.id.fragment_dopro_ztlx_imgNum);
		LinearLayout ansimgViewgroup = (LinearLayout) view.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);
		// Clears and hides the image container, so the row shows no images unless the image loop
		// below runs and makes it visible.
		ansimgViewgroup.removeAllViews();
		ansimgViewgroup.setVisibility(View.GONE);
		ansview.setText( fragment.options.get(position).getAnsContent());
		selectview.setText( fragment.options.get(position).getSelectStatus());

		// If both a single and a multi id are set, the multi id wins because it is written second.
		if( fragment.options.get(position).getIdSingleAns() != null)
			idanswview.setText( fragment.options.get(position).getIdSingleAns());
		if( fragment.options.get(position).getIdMultiAns()!=null)
			idanswview.setText( fragment.options.get(position).getIdMultiAns());
		// The blank drawable is the default left drawable, so text stays aligned with rows that
		// get a right or wrong icon.
		ansview.setCompoundDrawables( fragment.blankDrawable, null, null, null);
		// expVisible is compared as the string "true", so it must be non-null here.
		if( fragment.expVisible.equals("true")) {
			// status 1 is shown as right, 2 as wrong
			if( fragment.options.get(position).getSelectStatus().equals(String.valueOf(1))) {
				ansview.setTextColor(Color.parseColor("#017549"));
				Drawable drawable =  fragment.getResources().getDrawable(R.drawable.right);
				// setCompoundDrawables draws a drawable only within its bounds, so the bounds are
				// set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				ansview.setCompoundDrawables(drawable, null, null, null);
			}

			if( fragment.options.get(position).getSelectStatus().equals(String.valueOf(2))) {
				ansview.setTextColor(Color.parseColor("#E22018"));
				Drawable drawable =  fragment.getResources().getDrawable(R.drawable.wrong);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				ansview.setCompoundDrawables(drawable, null, null, null);
			}
			// Status 3 uses the same colour as status 1 but keeps the blank drawable, so it shows
			// no icon; any other status keeps the layout's colour.
			if( fragment.options.get(position).getSelectStatus().equals(String.valueOf(3))) {
				ansview.setTextColor(Color.parseColor("#017549"));
				ansview.setCompoundDrawables( fragment.blankDrawable, null, null, null);
			}
		}
		// A null or empty image list leaves the container hidden and imgNum at its layout text.
		if(fragment.options.get(position).getAnsImages()!=null)
		{
			ArrayList<AnswerImage> ansImgList =  fragment.options.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"+ ansImgList.size());
			if(ansImgList.size()>0)
			{
				// The count includes null entries, which are skipped below.
				imgNum.setText(String.valueOf(ansImgList.size()));
				for(int i=0;i<ansImgList.size();i++) {
					if( ansImgList.get(i) != null) {
						// The URL is the base URL, then "uploadluFiles/", then the image's file
						// name.
						imageUrl =  fragment.app.getBaseUrl() +
								 "uploadluFiles/" + ansImgList.get(i).getImgFileName();
						// Each image gets its own client, with the session cookie and, as
						// parameters, the phone and the md5 of the password.
						AsyncHttpClient imageClient = new AsyncHttpClient();
						imageClient.addHeader("Cookie", "JSESSIONID=" +  fragment.app.getSessionId());
						RequestParams params2 = new RequestParams();
						params2.put("phonelogin",  fragment.user.getPhone());
						params2.put("pwdlogin", ExerciseUtils.md5( fragment.user.getPassword()));

						try {
							System.out.println("ansImgUrl:" + imageUrl+" screenwidth:"+fragment.imageWidth+"  screenheight:"+fragment.imageHeight+"  width:"+ansImgList.get(i).getWidth()+"  height:"+ansImgList.get(i).getHeight());
							// The placeholder is sized from the dialog's image width and height
							// and added before the request, and the handler later fills this same
							// view; an exception for one image is printed and the loop goes on.
							ImageView imgview = ExerciseUtils.addPlaceholderImage(ansimgViewgroup, ansImgList.get(i), fragment.imageWidth, fragment.imageHeight, fragment.activity);
							imageClient.post(imageUrl, params2, new ScaledImageHandler(imgview, fragment.imageWidth, fragment.imageHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						System.out.println("ansimg=null");
					}
				}
				// Shown whenever the list is non-empty, even if every entry was null.
				ansimgViewgroup.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

}
