/*
 * Processes the login reply for SyFragment. On HTTP 200, a loginHint element means the login was
 * refused, and its text is shown. Otherwise the dialog is closed and everything else is parsed
 * from the same body: last paper, major and kemu lists, history and mistake lists, user and
 * session. These are stored or shown, phone and password are saved to preferences, and an
 * update.json check is started. Any exception in that work marks the app as logged out and asks
 * the user to retry.
 */
package com.belvivia.exercisea.activity;

import android.content.SharedPreferences;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class LoginResponseHandler extends AsyncHttpResponseHandler {
	final SyFragment fragment;
	
	public LoginResponseHandler(SyFragment paramSyFragment){
		fragment = paramSyFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String responseString = new String(responseBody, "utf-8").trim();
				System.out.println(responseString);
                // Only whether loginHint is present matters: a non-null result is shown as the
                // error and stops all further processing.
                String loginHint=ExerciseUtils.getElementText(responseString, "loginHint");
                if(loginHint!=null){
                	ExerciseUtils.showToast(loginHint, fragment.activity);
                }else{
                	// loginDialog can be null here, in which case the dismiss step is skipped.
                	if(fragment.loginDialog!=null){
    					fragment.loginDialog.dismiss();
    				}
                		//保存最后考试试卷信息
                		fragment.app.setLastPaper(fragment.parseLastPaper(responseString));
                		fragment.app.setMajorList(fragment.parseMajorList(responseString));//保存专业列表
                		fragment.app.setKemuList(fragment.parseKemuList(responseString));//保存科目列表
                		System.out.println(responseString);
                		fragment.historyList=fragment.parseHistoryList(responseString);
                	    fragment.showBlock3List(fragment.historyList);
        				fragment.mistakeList=fragment.parseMistakeList(responseString);
        				fragment.showBlock4List(fragment.mistakeList);
        				// Logged-in is set before parseUser; if parseUser or a later step throws,
        				// the catch below sets it back to false.
        				fragment.app.setLoggedIn(true);
        				
        				fragment.user=fragment.parseUser(responseString);
        				// A missing status defaults to "0", so later reads of getStatus get a
        				// value instead of null.
        				if(fragment.user.getStatus()==null){
        					fragment.user.setStatus("0");
        				}
        				System.out.println("validDate:"+fragment.user.getValidDate());
        				System.out.println("expiredfag:"+fragment.user.getExpiredFlag());
        				// The password comes from the fragment, not the reply, and is stored on
        				// the user. Other requests send
        				// ExerciseUtils.md5(app.getUserInfo().getPassword()), so they depend on
        				// this step.
        				fragment.user.setPassword(fragment.password);
        				fragment.app.setUserInfo(fragment.user);
        				System.out.println("kemuName:"+fragment.user.getKemuName());
        				// Unlike GuangchangResponseHandler, the parsed session id is stored
        				// unconditionally, even when it is "0".
        				fragment.app.setSessionId(ExerciseUtils.parseSessionId(responseString));
        				String idmajorString=ExerciseUtils.getElementText(responseString,"idmajor");
        				String idKemuString=ExerciseUtils.getElementText(responseString,"idkemu");
        				fragment.app.setKemuId(idKemuString);
        				fragment.app.setMajorId(idmajorString);
        				
        				
        				// Mode 0 is MODE_PRIVATE, and commit writes synchronously before the
        				// update request starts.
        				SharedPreferences.Editor editor=fragment.getActivity().getSharedPreferences("userInfo", 0).edit();
    		          	editor.putString("phonename", fragment.phone);
    		          	editor.putString("password", fragment.password);
    		          	editor.commit();
    		          	AsyncHttpClient client2=new AsyncHttpClient();
						String uri2=null;
						// The update check runs only after a successful login. Its own exceptions
						// are caught here, so they never reach the outer catch and cannot undo the
						// login.
						try {
							uri2 = new StringBuilder().append(fragment.app.getBaseUrl()).append("update.json").toString();
							System.out.println("url:"+uri2);
							client2.get(uri2, new UpdateResponseHandler(fragment));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					
                }
				
			} catch (Exception e1) {
				e1.printStackTrace();
				fragment.app.setLoggedIn(false);
				ExerciseUtils.showToast("登录失败,请重试!", fragment.activity);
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
