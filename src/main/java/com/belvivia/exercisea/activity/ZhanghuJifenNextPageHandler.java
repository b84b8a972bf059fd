/*
 * Handles a further page of points records. After a session id refresh, the records parsed from
 * the body are added one by one to activity.items, the adapter is notified, and then
 * activity.onLoadComplete is called.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.TuiguangRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;

/**
 * Appends a further page to activity.items in place, so the adapter from the first-page handler
 * stays valid.
 */
public class ZhanghuJifenNextPageHandler extends AsyncHttpResponseHandler {

	final ZhanghuJifenActivity activity;	

	public ZhanghuJifenNextPageHandler(ZhanghuJifenActivity activity) {		
		super();
		this.activity = activity;		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
		ExerciseUtils.showToast("请检查网络!",activity.activity);
		// onLoadComplete also runs on a failure callback, so the loading state ends even when no
		// page arrives.
		activity.onLoadComplete();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200){
			try {
				String response = new String(responseBody,"utf-8").trim();
				
				if(response.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!",activity.activity);					
				}
				else{					
					System.out.println(response);
					
					// 解析sessionid
					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0")) {						
						activity.app.setSessionId(sessionId);
					}
					
					ArrayList<TuiguangRecord> nextRecords = activity.parseJifenItems(response);
					System.out.println("nextjifens size:" + nextRecords.size());
					// An empty page adds nothing and skips the notify, but onLoadComplete below
					// still runs.
					if(nextRecords != null && nextRecords.size()>0){
						for(TuiguangRecord jifen : nextRecords){
							activity.items.add(jifen);
						}
						// This needs activity.adapter from the first-page handler; that adapter
						// reads the same items list, so the appended rows appear.
						activity.adapter.notifyDataSetChanged();
					}							
					
					// Among the success-side branches, only this one calls onLoadComplete; the
					// login-failure, exception and non-200 paths do not.
					activity.onLoadComplete();		
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else {
			ExerciseUtils.showToast("请检查网络!",activity.activity);
		}		
	}

}
