/*
 * Processes the server reply to submitting a referrer. A reply containing the login-failure text
 * shows a credentials toast. Otherwise any new session id is stored and the reply is parsed into a
 * UserInfo. When that user's referrer field is not "0", it replaces the app user, the parent
 * account screen re-initializes and the dialog closes.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class AddTuijianResponseHandler extends AsyncHttpResponseHandler {

    final AddTuijianPhoneDialog fragment;

    public AddTuijianResponseHandler(AddTuijianPhoneDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (statusCode == 200) {
            String result = null;
            try {
                result = new String(response, "utf-8").trim();
                if (result.contains("登录失败")) {
                    ExerciseUtils.showToast("用户名或密码错误!", fragment.activity);
                } else {
                    System.out.println(result);
                    String sessionStr = ExerciseUtils.parseSessionId(result);
                    // A session id of "0" from parseSessionId means no new session; any other
                    // value replaces the stored one.
                    if (!sessionStr.equals("0")) {
                        // 如果服务器返回新的session
                        fragment.app.setSessionId(sessionStr);
                    }
                    UserInfo tuijianUser = fragment.parseUser(result);
                    // A referrer value of "0" is treated as a wrong phone or code and leaves the
                    // app user unchanged. A null user or field throws here and lands in the catch
                    // below.
                    if (!tuijianUser.getTuijianPhone().equals("0")) {
                        // parseUser sets neither password nor status, so both are copied from the
                        // current user before it is replaced.
                        tuijianUser.setPassword(fragment.app.getUserInfo().getPassword());
                        tuijianUser.setStatus(fragment.app.getUserInfo().getStatus());
                        fragment.app.setUserInfo(tuijianUser);
                        fragment.parentActivity.initialize();
                        fragment.dialog.dismiss();
                    } else {
                        ExerciseUtils.showToast("推荐手机或推荐码不正确，请检查!", fragment.activity);
                    }
                }
            } catch (Exception e) {
                // Any failure in decoding, parsing or updating the UI ends here and shows the
                // server-data toast.
                e.printStackTrace();
                ExerciseUtils.showToast("服务器返回数据异常，请稍后重试!", fragment.activity);
            }
        } else {
            ExerciseUtils.showToast("请检查网络!", fragment.activity);
        }
    }

    /**
     * Connection failures and error statuses both show the network toast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                  Throwable error) {
        ExerciseUtils.showToast("请检查网络!", fragment.activity);
    }

}
