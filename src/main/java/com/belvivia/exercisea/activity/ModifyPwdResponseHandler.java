/*
 * Processes the server reply to a password change. The new password is captured from the input
 * field when the handler is constructed. When the reply's flag is "1", that password is written
 * into the application's UserInfo and used to log in again through MainActivity's home fragment,
 * if the registry holds that activity. Any other flag is reported as a wrong old password. The
 * session id is refreshed in both cases.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class ModifyPwdResponseHandler extends AsyncHttpResponseHandler {
    final ModifyPwdActivity modifyPwdActivity;
    private final String sentNewPwd;
    
    public ModifyPwdResponseHandler(ModifyPwdActivity modifypwdactivity) {
        this.modifyPwdActivity = modifypwdactivity;
        this.sentNewPwd = modifypwdactivity.newPwdInput.getText().toString().trim();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if(statusCode == 200) {
            try {
                String response= new String(responseBody,
						 "utf-8").trim();
                // The activity's parseOldPwdFlag extracts the result flag from the reply text.
                String flag = modifyPwdActivity.parseOldPwdFlag(response);
                if(flag.equals("1")) {
                    ExerciseUtils.showToast("密码修改成功!", modifyPwdActivity.activity);
                    UserInfo user = modifyPwdActivity.app.getUserInfo();
                    // The new password is the value read from the input field when this handler
                    // was created for the request, not when the reply arrives.
                    user.setPassword(sentNewPwd);
                    modifyPwdActivity.app.setUserInfo(user);
                    // If the registry yields no MainActivity, no re-login is attempted and only
                    // the stored user info changes.
                    MainActivity mainActivity = (MainActivity) ActivityRegistry.getActivity(MainActivity.class);
                    if (mainActivity != null) {
                        mainActivity.getHomeFragment().loginWithAccount(user.getPhone(), user.getPassword());
                    }
                }
                else {
                    ExerciseUtils.showToast("原密码错误,密码修改失败!", modifyPwdActivity.activity);
                }
                // This runs after both success and wrong-password replies; "0" means the reply
                // carried no new session id.
                String JSESSIONID = ExerciseUtils.parseSessionId(response);
                if(!JSESSIONID.equals("0")) {
                    modifyPwdActivity.app.setSessionId(JSESSIONID);
                }
            }
            catch(Exception e) {
                // A decoding or parsing exception is printed, and neither the user info nor the
                // session id is changed after the point of failure.
                e.printStackTrace();
                return;
            }
        }
        else {
            // Any success callback with a status other than 200 is treated as a network problem.
            ExerciseUtils.showToast("请检查网络!", modifyPwdActivity.activity);
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request leaves the stored user info and the session id unchanged.
        ExerciseUtils.showToast("请检查网络!", modifyPwdActivity.activity);
    }
}
