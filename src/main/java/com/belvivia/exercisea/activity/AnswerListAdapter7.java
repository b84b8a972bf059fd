/*
 * Renders the answer options kept on a ShowAnsNoteDialog as list rows, one row per option. Each
 * row shows the option text, its id and its selection status. When the dialog's showExpImage flag
 * is "true", statuses 1 to 3 color the text and mark it with an icon. For options that have
 * images, the row shows the image count, adds one placeholder ImageView per image, and loads each
 * image with its own asynchronous POST through ScaledImageHandler. The dialog supplies everything
 * getView reads: the options list, the drawables, the app session, the login user and the screen
 * size.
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

class AnswerListAdapter7 extends BaseAdapter{
	/**
	 * This field is overwritten for each image, and each request is posted with the value just
	 * built, so it only keeps the last image URL.
	 */
	private String ansImgUrl;
	/**
	 * The adapter keeps no list of its own, so getCount and getItem read the dialog's options list
	 * on every call.
	 */
	final ShowAnsNoteDialog paperFragment;
	AnswerListAdapter7(ShowAnsNoteDialog paperFragment){
		this.paperFragment = paperFragment;
	}
	@Override
	public int getCount() {
		return paperFragment.options.size();
	}

	@Override
	public Object getItem(int position) {
		return paperFragment.options.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an option's id changes if the list is reordered.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so nothing from an
		// earlier row carries over. The image strip is emptied and hidden until images are found.
		convertView = View.inflate(paperFragment.getActivity().getApplicationContext(), R.layout.fragment_dopro_ztlx_listview_item, null);
		TextView ansText = (TextView)convertView.findViewById(R.id.fragment_dopro_ztlx_ans);
		TextView idAns = (TextView)convertView.findViewById(R.id.fragment_dopro_ztlx_idans);
		TextView status = (TextView)convertView.findViewById(R.id.fragment_dopro_ztlx_selectstatus);
		TextView ansImgNum = (TextView)convertView.findViewById(R.id.fragment_dopro_ztlx_imgNum);
		LinearLayout viewGroup = (LinearLayout)convertView.findViewById(R.id.fragment_dopro_ztlx_ansviewGroup);
		
		viewGroup.removeAllViews();
		viewGroup.setVisibility(View.GONE);
		
		ansText.setText(paperFragment.options.get(position).getAnsContent());     //选项文字
		status.setText(paperFragment.options.get(position).getSelectStatus());         //选择状态
		// If both ids are non-null, the multi id is set last and is the one shown.
		if(paperFragment.options.get(position).getIdSingleAns()!=null)
		idAns.setText(paperFragment.options.get(position).getIdSingleAns());
		if(paperFragment.options.get(position).getIdMultiAns()!=null)
			idAns.setText(paperFragment.options.get(position).getIdMultiAns());
		
		
		// Rows keep this blank icon when the flag is not "true" or the status is none of 1, 2 or
		// 3.
		ansText.setCompoundDrawables(paperFragment.blankDrawable, null, null, null);    //先给所有的选项"框框"加一个普通图标
		// equals is called on the flag and on every status, so both must be non-null here.
		// PaperLoadHandler fills the flag from the prodone element.
		if(paperFragment.showExpImage.equals("true")){
			if(paperFragment.options.get(position).getSelectStatus().equals(String.valueOf(1))){       //状态为1：文字显示为绿色，图标为对号
				ansText.setTextColor(Color.parseColor("#017549"));

				Drawable selectedWhite = paperFragment.getResources().getDrawable(R.drawable.right);
				// A drawable passed to setCompoundDrawables is only drawn once its bounds are set,
				// so they are set to its minimum size.
				selectedWhite.setBounds(0, 0, selectedWhite.getMinimumWidth(), selectedWhite.getMinimumHeight());
				ansText.setCompoundDrawables(selectedWhite, null, null, null);
			}
			
			if(paperFragment.options.get(position).getSelectStatus().equals(String.valueOf(2))){       //状态为2：文字显示为红色，图标为错号
				ansText.setTextColor(Color.parseColor("#E22018"));

				Drawable unselectedWhite = paperFragment.getResources().getDrawable(R.drawable.wrong);
				unselectedWhite.setBounds(0, 0, unselectedWhite.getMinimumWidth(), unselectedWhite.getMinimumHeight());
				ansText.setCompoundDrawables(unselectedWhite, null, null, null);
			}
			
			if(paperFragment.options.get(position).getSelectStatus().equals(String.valueOf(3))){       //该选项文字颜色显示为绿色
				ansText.setTextColor(Color.parseColor("#017549"));

				ansText.setCompoundDrawables(paperFragment.blankDrawable, null, null, null);    //空白图片
			}
		}
		
		
		if(paperFragment.options.get(position).getAnsImages() !=null){
		// The cast needs getAnsImages to return an ArrayList; any other List type throws
		// ClassCastException here.
		ArrayList<AnswerImage> ansimgArrayList = (ArrayList<AnswerImage>)paperFragment.options.get(position).getAnsImages();
		System.out.println("ansList.get(position).getAnsImages().size():"+ansimgArrayList.size());
		// An empty list leaves the count blank and the image strip hidden.
		if(ansimgArrayList.size()>0){                                                          //有图片时显示张数
			ansImgNum.setText(String.valueOf(ansimgArrayList.size()));
		for(int i=0;i<ansimgArrayList.size();i++){
				if((AnswerImage)ansimgArrayList.get(i)!=null){
					// For an image whose file name is a.png, this gives the app base URL followed
					// by uploadluFiles/a.png.
					ansImgUrl = paperFragment.app.getBaseUrl()+"uploadluFiles/"+((AnswerImage)ansimgArrayList.get(i)).getImgFileName();
					AsyncHttpClient client = new AsyncHttpClient();
					// Each image gets its own client. The request carries the stored session id as
					// a JSESSIONID cookie and re-sends the login phone plus the MD5 digest of the
					// password.
					client.addHeader("Cookie", "JSESSIONID="+paperFragment.app.getSessionId());
					RequestParams params = new RequestParams();
			        params.put("phonelogin",paperFragment.loginUser.getPhone());
			        params.put("pwdlogin",ExerciseUtils.md5(paperFragment.loginUser.getPassword()));
			        try {
			        	System.out.println("ansImgUrl:"+ansImgUrl);
			        	// The placeholder is added to viewGroup before its request starts, so
			        	// images keep list order even if responses arrive out of order.
			        	// ScaledImageHandler receives that ImageView together with the screen
			        	// size.
			        	ImageView ansImg = ExerciseUtils.addPlaceholderImage(viewGroup, (AnswerImage)ansimgArrayList.get(i),Integer.valueOf(paperFragment.screenWidth),Integer.valueOf(paperFragment.screenHeight),paperFragment.hostActivity);	
						client.post(ansImgUrl, params, new ScaledImageHandler(ansImg,Integer.valueOf(paperFragment.screenWidth),Integer.valueOf(paperFragment.screenHeight)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					System.out.println("ansimg=null");
				}
		    }
		// The strip is shown once the list has at least one entry, even if every entry was null.
		viewGroup.setVisibility(View.VISIBLE);
		}
		}
		return convertView;
	}
	
}
