/*
 * Handles the reply for DatikaOnlyWrongActivity. On a 200 response it refreshes the session id,
 * parses the items, splits the datikadetail value into a title and a paper name, and calls
 * showPaper. A login-failure marker, a non-200 status or a transport failure shows a toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class DatikaOnlyWrongResponseHandler extends AsyncHttpResponseHandler{

	final DatikaOnlyWrongActivity activity;
	
	public DatikaOnlyWrongResponseHandler(DatikaOnlyWrongActivity activity) {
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
					// "0" keeps the session id already stored in the app.
					if(!newJsessionId.equals("0"))
					{
						activity.app.setSessionId(newJsessionId);
					}
					System.out.println(responseString);
					activity.items=activity.parseItems(responseString);
					activity.resultMessage=activity.findXmlValue(responseString, "datikadetail");
					// datikadetail must hold at least two ";"-separated parts: "A;B" gives
					// wrongItemsTitle "A" and paperNameText "B". With no ";", the [1] access
					// throws and is caught below, so showPaper is skipped.
					String[] detailArray=activity.resultMessage.split(";");
					activity.wrongItemsTitle=detailArray[0];
					activity.paperNameText=detailArray[1];
					activity.showPaper();
				}
			} catch (Exception e) {
				// Parsing errors only print a stack trace; no toast is shown.
				e.printStackTrace();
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
