/*
 * Handles the registration reply. A regflag of "0" shows the server's hint, and "1" logs the new
 * account in through the fragment tagged "syFragment" in the running MainActivity, then closes the
 * registration screen.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class RegisterFlagHandler extends AsyncHttpResponseHandler {
	final SyRegisterActivity activity;
	public RegisterFlagHandler(SyRegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data,
			Throwable exception) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		if(statusCode == 200){
			try {
				String result = new String(data, "utf-8").trim();
				System.out.println(result);
				String verifyFlag = ExerciseUtils.getElementText(result, "regflag");
				String hint = ExerciseUtils.getElementText(result, "hint");
				// Any regflag other than "0" or "1" is ignored without feedback.
				if(verifyFlag.equals("0")){
					if(hint != null){
						ExerciseUtils.showToast(hint, activity.activity);
						activity.hintText.setText(hint);
					}
				}else if(verifyFlag.equals("1")){//注册成功，用新账号登录
					// MainActivity is looked up through ActivityRegistry. If none is registered
					// the login step is skipped, but the registration screen still finishes.
					MainActivity m = (MainActivity)ActivityRegistry.getActivity(MainActivity.class);
					if(m!=null){
						SyFragment d = (SyFragment)m.getFragmentManager().findFragmentByTag("syFragment");
						// The phone and password come from the registration activity's own fields,
						// not from the reply.
						d.loginWithAccount(activity.phone, activity.password);
					}
					activity.finish();				
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}
	
}
