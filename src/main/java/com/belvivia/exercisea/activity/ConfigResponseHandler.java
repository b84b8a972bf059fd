/*
 * Handles the server reply that carries the major list for SyFragment. On HTTP 200 the body is
 * decoded as UTF-8, parsed, and stored in the app object. The user is then prompted to pick a
 * major, or a kemu if a major is already chosen. A non-200 status or a transport failure only
 * shows a network toast.
 */
package com.belvivia.exercisea.activity;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ConfigResponseHandler extends AsyncHttpResponseHandler{
	final SyFragment fragment;

	public ConfigResponseHandler(SyFragment paramSyFragment){
		fragment = paramSyFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if(statusCode==200){
			try{
				String zhuanyeString=new String(responseBody,"utf-8").trim();
				fragment.app.setMajorList(fragment.parseMajorList(zhuanyeString));//保存专业列表
				System.out.println(zhuanyeString);
				// Major is checked first, so the kemu dialog can appear only once a major is
				// selected; when both are set, no dialog is shown.
				if(!fragment.isMajorSelected()){
					fragment.showMajorUnloginDialog();
				}else if(!fragment.isKemuSelected()){
					fragment.showKemuUnloginDialog();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}else{
			ExerciseUtils.showToast("请检查网络!", fragment.activity);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络或前往各app市场重新下载题海一建app!", fragment.activity);
	}
	
}
