/*
 * Handles the reply that loads DatikaDoWrongActivity. On a 200 response it decodes the body as
 * UTF-8, refreshes the stored session id, parses the items and the datikadetail value out of the
 * text, then calls showPaper. A body containing the login-failure marker, any other status, a
 * transport failure or an exception while parsing each end in a toast instead.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DatikaDoWrongResponseHandler extends AsyncHttpResponseHandler{

	final DatikaDoWrongActivity activity;
	
	public DatikaDoWrongResponseHandler(DatikaDoWrongActivity activity) {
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
					// A result of "0" leaves the app's current session id in place.
					if(!newJsessionId.equals("0"))
					{
						activity.app.setSessionId(newJsessionId);
					}
					System.out.println(responseString);
					// items and detailText are both assigned before showPaper runs.
					activity.items=activity.parseItems(responseString);
					activity.detailText=activity.findXmlValue(responseString, "datikadetail");

					activity.showPaper();
				}
					
			} catch (Exception e) {
				e.printStackTrace();
				ExerciseUtils.showToast("数据加载失败!", activity.self);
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
