/*
 * Builds one list row per entry of the activity's questions list for the not-logged-in essay
 * screen, filling the answer text, its hidden id and its select status. When the activity's
 * showExplain field is "true", that status also sets the row's text colour and its right or wrong
 * icon. Each answer image gets a placeholder ImageView at once and is then downloaded
 * asynchronously into it by ScaledImageHandler, so images keep list order whatever order the
 * downloads finish in. The adapter reads the activity's fields directly, so changes to questions
 * or showExplain show up on the next getView call.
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

class UnloginAnswerAdapter extends BaseAdapter {
	
	/**
	 * Holds the URL of the image most recently requested in getView; each loop iteration
	 * overwrites it before logging and posting.
	 */
	private String imageUrl;
	final DoproZtlxEssayUnloginActivity activity;
	
	UnloginAnswerAdapter(final DoproZtlxEssayUnloginActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.questions.size();
	}

	@Override
	public Object getItem(int index) {
		return activity.questions.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row starts
		// with an empty image layout and default styling.
		View view = View.inflate(activity.getApplicationContext(),R.layout.dopro_ztlx_listview_item, null);
		
		final TextView ansView = (TextView) view.findViewById(R.id.dopro_ztlx_ans);
		TextView idAnsView = (TextView) view.findViewById(R.id.dopro_ztlx_idans);
		TextView ansStatus = (TextView) view.findViewById(R.id.dopro_ztlx_selectstatus);
		TextView imageNum = (TextView) view.findViewById(R.id.dopro_ztlx_imgNum);
		final LinearLayout ansImgLayout = (LinearLayout) view.findViewById(R.id.dopro_ztlx_ansviewGroup);
		ansImgLayout.removeAllViews();
		ansImgLayout.setVisibility(View.GONE);
		
		ansView.setText(activity.questions.get(position).getAnsContent());
		ansStatus.setText(activity.questions.get(position).getSelectStatus());
		
		// When both ids are set the id text ends up holding the multi-answer id, because that
		// check runs second; single "5" and multi "9" leave "9".
		if(activity.questions.get(position).getIdSingleAns()!=null){
			idAnsView.setText(activity.questions.get(position).getIdSingleAns());	
		}
		
		if(activity.questions.get(position).getIdMultiAns()!=null){
			idAnsView.setText(activity.questions.get(position).getIdMultiAns());	
		}
		
		//还原答案样式，包括图标和颜色等
		ansView.setCompoundDrawables(activity.blankDrawable,null,null,null);			
		// Every row already has the blank icon at this point, so when showExplain is not "true" no
		// right or wrong mark appears.
		if(activity.showExplain.equals("true")){//如果要显示答案解析，则更改该题答案一系列样式
			if(activity.questions.get(position).getSelectStatus().equals(String.valueOf(1))){//如果该答案是正确答案
				ansView.setTextColor(Color.parseColor("#017549"));
				Drawable ansDrawable = activity.getResources().getDrawable(R.drawable.right);
				ansDrawable.setBounds(0, 0, ansDrawable.getMinimumWidth(), ansDrawable.getMinimumHeight());						
				ansView.setCompoundDrawables(ansDrawable, null, null, null);
			}
			
			if(activity.questions.get(position).getSelectStatus().equals(String.valueOf(2))){//如果该答案是错误答案
				ansView.setTextColor(Color.parseColor("#E22018"));
				Drawable ansDrawable = activity.getResources().getDrawable(R.drawable.wrong);
				ansDrawable.setBounds(0, 0, ansDrawable.getMinimumWidth(), ansDrawable.getMinimumHeight());						
				ansView.setCompoundDrawables(ansDrawable, null, null, null);
			}
			
			// Status 3 uses the correct-answer colour with the blank icon; a status other than 1,
			// 2 or 3 keeps the layout's default colour.
			if(activity.questions.get(position).getSelectStatus().equals(String.valueOf(3))){//如果该答案选中与正确不一致
				ansView.setTextColor(Color.parseColor("#017549"));
				ansView.setCompoundDrawables(activity.blankDrawable,null,null,null);
			}
		}
		
		//答案插图展示
		if(activity.questions.get(position).getAnsImages()!=null){
			final ArrayList<AnswerImage> ansImages = activity.questions.get(position).getAnsImages();
			System.out.println("ansList.get(position).getAnsImages().size():"+ansImages.size());
			// The count text and the visible image area are set only for a non-empty list; a null
			// entry is logged and skipped but is still counted in the number shown, so three
			// entries with one null show "3" and add two placeholders.
			if(ansImages.size()>0){
				imageNum.setText(String.valueOf(ansImages.size()));
				for(int i=0;i<ansImages.size();i++){
					if(ansImages.get(i)!=null){
						//获取答案插图绝对路径
						imageUrl = activity.app.getUploadBaseUrl()+"uploadluFiles/"+ansImages.get(i).getImgFileName();
						
						//下载答案插图
						AsyncHttpClient client = new AsyncHttpClient();
						client.addHeader("Cookie", "JSESSIONID="+activity.app.getSessionId());
						RequestParams params = new RequestParams();
						try {
							System.out.println("ansImgUrl:"+imageUrl);
							//在图片下载之前,构造一个占位的ImageView,防止位置混乱
							ImageView placeholderIv = ExerciseUtils.addPlaceholderImage(ansImgLayout,ansImages.get(i),activity.screenWidth,activity.screenHeight,activity.currentActivity);
							//下载答案插图并解析
							client.post(imageUrl,params,new ScaledImageHandler(placeholderIv,activity.screenWidth,activity.screenHeight));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						System.out.println("ansimg=null");
					}
				}
				ansImgLayout.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}

}
