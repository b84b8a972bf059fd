/*
 * Processes the reply for DatikaFinishEssayActivity. On a 200 response it refreshes the session
 * id, parses the items and the datikadetail value, splits out the wrong items and calls
 * showReport. A login-failure marker, a non-200 status, a transport failure or an exception during
 * parsing each end in a toast instead.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.DatikaItem;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DatikaFinishEssayResponseHandler extends AsyncHttpResponseHandler{

	final DatikaFinishEssayActivity activity;
	
	public DatikaFinishEssayResponseHandler(DatikaFinishEssayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
		if(statusCode==200)
		{
			try {
				String responseString=new String(responseBody, "utf-8").trim();
				if(responseString.contains("登录失败"))
				{
					ExerciseUtils.showToast("用户名或密码错误!", activity.self);
				}else{
					String newJsessionId=ExerciseUtils.parseSessionId(responseString);
					// "0" from parseSessionId keeps the existing session id.
					if(!newJsessionId.equals("0"))
					{
						activity.app.setSessionId(newJsessionId);
					}
					System.out.println(responseString);
					activity.items=activity.parseItems(responseString);
					activity.detail=activity.findXmlValue(responseString, "datikadetail");
					// wrongItems is rebuilt from scratch on every reply. Only items whose status
					// string equals "6" or "7" are copied, so statuses 3, 6, 4, 7 yield the second
					// and fourth items. Because the comparison is on strings, " 6" would not
					// match.
					activity.wrongItems=new ArrayList<DatikaItem>();
					for(int i=0;i<activity.items.size();i++)
					{
						if(activity.items.get(i).getStatus().equals(String.valueOf(6))||activity.items.get(i).getStatus().equals(String.valueOf(7)))
						{
							activity.wrongItems.add(activity.items.get(i));
						}
					}
					// doneItems refers to the same list as items, not a copy, so changes made
					// through either field are seen through both.
					activity.doneItems=activity.items;
					activity.showReport();
				}
					
			} catch (Exception e) {
				e.printStackTrace();
				ExerciseUtils.showToast("请检查网络!", activity.self);
			}
			
		}else{
			ExerciseUtils.showToast("请检查网络!", activity.self);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.self);
		
	}

}
