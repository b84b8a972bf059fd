/*
 * Handles the reply to a note-list request for SyNoteEssayActivity. A 200 body is decoded as
 * UTF-8, trimmed, HTML-unescaped and br-converted. Unless it holds the login-failure marker, the
 * session id is refreshed and the body is passed to the page builder matching
 * activity.selectedType. Any exception while doing so, a non-200 code or a transport failure shows
 * the network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import org.apache.commons.lang.StringEscapeUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class NoteListResponseHandler extends AsyncHttpResponseHandler {
	
	final SyNoteEssayActivity activity;
	
	public NoteListResponseHandler(SyNoteEssayActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers,
    		byte[] responseBody) {
    	if(statusCode==200){
    		
    		try{
     			String response = new String(responseBody,"utf-8");
     			
     			// Trimming happens before unescaping here, so edge whitespace produced by the
     			// unescape or the br conversion is kept.
     			response = response.trim();
     			
     			response = StringEscapeUtils.unescapeHtml(response);
     			response        = ExerciseUtils.convertBrToNewline(response);
     			
     			if(response.contains("登录失败")){
     				ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
     				
     			}else{     				
     				System.out.println(response);
     				
     				String sessionId = ExerciseUtils.parseSessionId(response);
         			if(!sessionId.equals("0")){
         				activity.application.setSessionId(sessionId);
     				}  
         			// Only "single", "multi" and "essay" lead to a page; any other type leaves the
         			// screen unchanged after the session update.
         			if(activity.selectedType.equals("single")){
         				activity.showSingleListPage(response);
         			}
         			if(activity.selectedType.equals("multi")){
         				activity.showMultiPage(response);
         			}
         			if(activity.selectedType.equals("essay")){
         				activity.showEssayPage(response);
         			}
     										
     			}	
    			
    		}catch(Exception e){
    			
    			e.printStackTrace();
    			ExerciseUtils.showToast("请检查网络!", activity.activity);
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
