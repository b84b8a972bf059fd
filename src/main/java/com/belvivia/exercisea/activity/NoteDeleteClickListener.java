/*
 * Delete button for one NoteEssayAdapter row. On click it records the row's position and ids on
 * SyNoteEssayActivity. It then posts a cancel request with the user's phone, MD5 password, paper
 * id and the problem id of the selected type, and NoteCancelCollectResponseHandler later removes
 * the recorded row. Which id is sent depends on activity.selectedType being "single", "multi" or
 * "essay".
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class NoteDeleteClickListener implements View.OnClickListener {
	final NoteEssayAdapter adapter;
	
	/**
	 * Index of the row in activity.items when getView bound this listener; it becomes
	 * activity.counter on click.
	 */
	private final int position;

	private final TextView userPaperView;
	private final TextView singleProView;
	private final TextView singleCollectView;
	private final TextView multiProView;
	private final TextView multiCollectView;
	private final TextView essayProView;
	private final TextView essayCollectView;
	
	NoteDeleteClickListener(NoteEssayAdapter adapter, int position, TextView userPaperView, TextView singleProView
			, TextView singleCollectView, TextView multiProView, TextView multiCollectView,  
			TextView essayProView, TextView essayCollectView){
		this.adapter = adapter;
		this.position = position;
		this.userPaperView = userPaperView;
		this.singleProView = singleProView;
		this.singleCollectView = singleCollectView;
		this.multiProView = multiProView;
		this.multiCollectView = multiCollectView;
		this.essayProView = essayProView;
		this.essayCollectView = essayCollectView;
		
	}

	@Override
	public void onClick(View v) {
		// Set before the request goes out so the response handler knows which row of
		// activity.items to remove.
		adapter.activity.counter = position;
		
		AsyncHttpClient c = new AsyncHttpClient();
 		// The stored session is sent as the JSESSIONID cookie, and the phone and hashed password
 		// go along as parameters.
 		c.addHeader("Cookie","JSESSIONID="+adapter.activity.application.getSessionId());
 		
 		RequestParams params = new RequestParams();
 		
 		params.put("phonelogin", adapter.activity.application.getUserInfo().getPhone());
 		params.put("pwdlogin", ExerciseUtils.md5(adapter.activity.application.getUserInfo().getPassword()));
    	
		params.put("iduserpaper", userPaperView.getText().toString());
		adapter.activity.userPaperId = userPaperView.getText().toString();
		// Each branch sets its own type's id and extra field on the activity and clears the other
		// two types' fields. For example, "multi" sends idmultipro, sets multiProId and extraName,
		// and nulls singleProId, extraPath, essayProId and extraInfo. If no branch matches, only
		// iduserpaper is sent.
		if(adapter.activity.selectedType.equals("single")){
			params.put("idsinglepro", singleProView.getText().toString());
			adapter.activity.singleProId = singleProView.getText().toString();
			adapter.activity.extraPath = singleCollectView.getText().toString();
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;	
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;	
		}
		if(adapter.activity.selectedType.equals("multi")){
			params.put("idmultipro", multiProView.getText().toString());
			adapter.activity.multiProId = multiProView.getText().toString();
			adapter.activity.extraName = multiCollectView.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;		
			adapter.activity.essayProId = null;
			adapter.activity.extraInfo = null;
		}
		if(adapter.activity.selectedType.equals("essay")){
			params.put("idessaypro", essayProView.getText().toString());
			adapter.activity.essayProId = essayProView.getText().toString();
			adapter.activity.extraInfo = essayCollectView.getText().toString();
			adapter.activity.singleProId = null;
			adapter.activity.extraPath = null;		
			adapter.activity.multiProId = null;
			adapter.activity.extraName = null;
		}
 		
 		String url = adapter.activity.application.getBaseUrl()+"user_cancelBijiA.do";
 		System.out.println("url:"+url);
 		c.post(url, params, new NoteCancelCollectResponseHandler(adapter.activity));

	}

}
