/*
 * Handles the result of the redownload request sent by RedownloadClickListener. On HTTP 200
 * without the login-failure text, it stores any new session id, shows a success toast and asks the
 * activity to refresh. Other statuses and failures show a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class GuangchangRedownloadHandler extends AsyncHttpResponseHandler {
    final SyGuangchangActivity activity;

    public GuangchangRedownloadHandler(SyGuangchangActivity anInstance) {
        super();
        activity = anInstance;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response;
        if (statusCode == 200) {
            try {
                response = new String(responseBody, "utf-8");
                response = response.trim();
                if (response.contains("登录失败")) {
                    ExerciseUtils.showToast("用户名或密码错误!", activity.instance);
                } else {
                    System.out.println(response);
                    // The body is used only for the session id; a value of "0" keeps the old one.
                    String sessionId = ExerciseUtils.parseSessionId(response);
                    if (!sessionId.equals("0")) {
                        activity.app.setSessionId(sessionId);
                    }
                    // Success is reported for any 200 body without the login-failure text. refresh
                    // runs after the toast.
                    ExerciseUtils.showToast("重新下载成功!", activity.instance);
                    activity.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ExerciseUtils.showToast("请检查网络!", activity.instance);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ExerciseUtils.showToast("请检查网络!", activity.instance);
    }

}
