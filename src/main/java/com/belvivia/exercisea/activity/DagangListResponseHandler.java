/*
 * Handles the HTTP reply for the dagang list. A 200 reply is decoded as UTF-8 and then either
 * reported as a login failure, or cleaned, searched for a session id, parsed into activity.items
 * and shown through a new DagangListAdapter. Any other status, or a failed request, shows the
 * network-check toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class DagangListResponseHandler extends AsyncHttpResponseHandler{

	final SyDagangListActivity activity;

	public DagangListResponseHandler(SyDagangListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(statusCode == 200){
			String sessionId;
			String responseString;
			try {
				responseString = new String(responseBody,"utf-8");
				responseString = responseString.trim();
				
				if(responseString.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);
				}else{
					// Unescaping runs before convertBrToNewline, so the conversion works on the
					// already unescaped text.
					responseString=ExerciseUtils.convertBrToNewline(StringEscapeUtils.unescapeHtml(responseString.trim()));
					System.out.println(responseString);
					sessionId = ExerciseUtils.parseSessionId(responseString);
					// A session id of "0" leaves the application's stored session id unchanged.
					if(!sessionId.equals("0")){
						activity.app.setSessionId(sessionId); 
					}
					activity.items = activity.parseDagangList(responseString);
					
					// A new adapter is attached after items is replaced, because the adapter reads
					// activity.items on every call.
					DagangListAdapter dagangListadapter = new DagangListAdapter(activity);
					activity.listView.setAdapter(dagangListadapter);
				}
				
			} catch (Exception e) {
				// An exception anywhere after decoding only prints its stack trace, and the list
				// keeps whatever it showed before.
				e.printStackTrace();
			}

		}else{
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
