/*
 * Loads promotion records for ZhanghuTuiguangActivity. When the reply lacks the login-failure
 * text, it replaces the activity's item list with the output of parseItems and stores any new
 * session id. It then sets a fresh TuiguangAdapter on the list view so the list redraws.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class TuiguangResponseHandler extends AsyncHttpResponseHandler {
    final ZhanghuTuiguangActivity activity;

    public TuiguangResponseHandler(ZhanghuTuiguangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (statusCode == 200) {
            String result = null;
            try {
                result = new String(response, "utf-8").trim();
                if (result.contains("登录失败")) {
                    ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
                } else {
                    System.out.println(result);
                    // If parseItems throws, items stays as this empty list and no new adapter is
                    // set.
                    activity.items = new ArrayList<>();
                    activity.items = activity.parseItems(result);
                    String sessionStr = ExerciseUtils.parseSessionId(result);
                    // A session id of "0" means no new session; any other value replaces the
                    // stored one.
                    if (!sessionStr.equals("0")) {
                        // 如果服务器返回新的session
                        activity.app.setSessionId(sessionStr);
                    }
                    // The adapter is set last because it reads activity.items, which must already
                    // hold the parsed records.
                    activity.listView.setAdapter(new TuiguangAdapter(activity));
                }
            } catch (Exception e) {
                // Exceptions are only logged, and the list keeps its previous adapter.
                e.printStackTrace();
            }
        } else {
            ExerciseUtils.showToast("请检查网络!", activity.activity);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                  Throwable error) {
        ExerciseUtils.showToast("请检查网络!", activity.activity);
    }

}
