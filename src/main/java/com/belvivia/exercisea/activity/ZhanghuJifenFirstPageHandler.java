/*
 * Loads the first page of points records for ZhanghuJifenActivity. It replaces activity.items with
 * the parsed records, stores a non-"0" session id, reads lastPageIndex when the body has it, and
 * attaches a new ZhanghuJifenAdapter kept in activity.adapter. Scroll paging is turned on only
 * when pageIndex is below lastPageIndex. ZhanghuJifenNextPageHandler then appends later pages to
 * the same list and adapter.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.TuiguangRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class ZhanghuJifenFirstPageHandler extends AsyncHttpResponseHandler {

	final ZhanghuJifenActivity activity;	

	public ZhanghuJifenFirstPageHandler(ZhanghuJifenActivity activity) {		
		super();
		this.activity = activity;		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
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

					//解析响应信息
					activity.items = new ArrayList<TuiguangRecord>();
					activity.items = activity.parseJifenItems(response);
					
					//解析sessionid
					String sessionId = ExerciseUtils.parseSessionId(response);
					if (!sessionId.equals("0")){						
						activity.app.setSessionId(sessionId);
					}
					
					//解析最后的页数
					if(ExerciseUtils.getElementText(response, "lastPageIndex") != null){
						// This runs only when the lookup is non-null; otherwise lastPageIndex
						// keeps its earlier value. A non-numeric value throws
						// NumberFormatException, which the catch below only prints.
						activity.lastPageIndex = Integer.parseInt(ExerciseUtils.getElementText(response, "lastPageIndex"));
					}
					System.out.println("pageIndex:" + activity.pageIndex + "  lastPageIndex:" + activity.lastPageIndex);
					
					//判断是否加载结束
					if (activity.pageIndex < activity.lastPageIndex) {
						// For example, pageIndex 1 and lastPageIndex 3 register the activity as
						// scroll listener, while lastPageIndex 1 registers nothing and the list
						// stays at one page.
						activity.listView.setOnScrollListener(activity.activity);
					}
					
					//设置适配器
					activity.adapter = new ZhanghuJifenAdapter(activity);
					// The adapter is kept on the activity so that the next-page handler can notify
					// it after appending.
					activity.listView.setAdapter(
							activity.adapter
							);
					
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
