/*
 * Edit button wired by NoteItemClickListener2. On click it posts the user's phone, MD5 password
 * and the paper and single-problem ids stored on SyNoteEssayActivity to user_getNoteInfoA.do with
 * the session cookie, and NoteInfoResponseHandler handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class NoteEditClickListener implements View.OnClickListener{
	final NoteItemClickListener2 parent;
	
	NoteEditClickListener(NoteItemClickListener2 parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View v) {
		
		AsyncHttpClient c = new AsyncHttpClient();
 		c.addHeader("Cookie","JSESSIONID="+parent.activity.application.getSessionId());
 		
 		RequestParams params = new RequestParams();
 		
 		params.put("phonelogin",parent.activity.application.getUserInfo().getPhone());
 		params.put("pwdlogin",ExerciseUtils.md5(parent.activity.application.getUserInfo().getPassword()));
 		
		// Both ids are read at click time, so they reflect whichever row's item click or button
		// last updated the activity.
		params.put("iduserpaper",parent.activity.userPaperId);
		params.put("idsinglepro",parent.activity.singleProId);

 		String url = parent.activity.application.getBaseUrl()+"user_getNoteInfoA.do";
 		System.out.println("url:"+url);
 		c.post(url, params, new NoteInfoResponseHandler(parent.activity));
		
	}

}
