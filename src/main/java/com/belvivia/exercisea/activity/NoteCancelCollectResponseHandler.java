/*
 * Handles the reply to the cancel post sent by NoteDeleteClickListener. A 200 body is decoded as
 * UTF-8, HTML-unescaped, has br tags turned into newlines and is trimmed. If it holds the
 * login-failure marker, the credentials toast is shown. Otherwise the session id is refreshed, the
 * row recorded in activity.counter is dropped from activity.items, and the adapter is notified.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import org.apache.commons.lang.StringEscapeUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class NoteCancelCollectResponseHandler extends AsyncHttpResponseHandler {
	final SyNoteEssayActivity activity;
	
	public NoteCancelCollectResponseHandler(SyNoteEssayActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers,
    		byte[] responseBody) {
     	
    	if(statusCode==200){		
    		try{
    			
     			String response = new String(responseBody,"utf-8");
     			
     			response = StringEscapeUtils.unescapeHtml(response);
     			response        = ExerciseUtils.convertBrToNewline(response);
     			
     			response = response.trim();
            
     			if(response.contains("登录失败")){
     				ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
     				
     			}else{     				
     				System.out.println(response);
     				
     				String sessionId = ExerciseUtils.parseSessionId(response);
         			if(!sessionId.equals("0")){
         				activity.application.setSessionId(sessionId);
     				}  
         			
         			// activity.counter was set by NoteDeleteClickListener before the post.
         			// Removing and then notifying keeps the adapter's count in step with the list
         			// size.
         			activity.items.remove(activity.counter);
         			activity.adapter.notifyDataSetChanged();
     										
     			}	
    			
    		}catch(Exception e){
    			
    			e.printStackTrace();
    		}
	
    	}else{
    		ExerciseUtils.showToast("请检查网络!", activity.activity);
    	}
    }
    
	@Override
    public void onFailure(int statusCode, Header[] headers,
    		byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
