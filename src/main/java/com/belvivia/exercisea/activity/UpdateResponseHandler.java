/*
 * Reads the update.json reply that login requests and copies six string fields into an
 * AppUpdateInfo. The object is stored in the app's data map under KEY_APP_UPDATE, and then the
 * "andoumiao_update" action is broadcast so a receiver can read it. Non-200 statuses and transport
 * failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.util.Log;

import com.belvivia.exercisea.model.AppUpdateInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.Map;

public class UpdateResponseHandler extends AsyncHttpResponseHandler{
	final SyFragment fragment;
	
	public UpdateResponseHandler(SyFragment paramSyFragment){
		fragment = paramSyFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(statusCode==200){
			try{
				String json=new String(responseBody,"utf-8").trim();
				System.out.println(json);
				Log.d("updatecheck", json);
				// getString throws if any of the six keys is missing or null, so nothing is stored
				// or broadcast unless all of them are present.
				JSONObject jb=new JSONObject(json);
				AppUpdateInfo ap=new AppUpdateInfo();
				ap.setAppName(jb.getString("appname"));
				ap.setLastForce(jb.getString("lastForce"));
				ap.setServerFlag(jb.getString("serverFlag"));
				ap.setServerVersion(jb.getString("serverVersion"));
				ap.setUpdateUrl(jb.getString("updateurl"));
				ap.setUpdateInfo(jb.getString("updateinfo"));
				System.out.println("appname:"+ap.getAppName());
				// The info is put in the shared map before the broadcast, so a receiver handling
				// the broadcast finds it already there.
				Map<String,Object>shuju=fragment.app.getDataMap();
				shuju.put("KEY_APP_UPDATE", ap);
				Intent i=new Intent("andoumiao_update");
				fragment.activity.sendBroadcast(i);
			}catch(Exception e){
				// Parse and JSON errors are only printed; the user gets no toast for them.
				e.printStackTrace();
			}
			
		}else{
			ExerciseUtils.showToast("请检查网络!", fragment.activity);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", fragment.activity);
	}

}
