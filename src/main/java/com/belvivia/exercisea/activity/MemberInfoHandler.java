/*
 * Processes the server reply after a membership purchase on ZhanghuMemberActivity. It parses the
 * reply into the activity's user, makes that the app-wide user, refreshes the points and expiry
 * labels, stores any new session id and shows a success toast. If a MainActivity is registered in
 * ActivityRegistry, its home fragment then logs in again with the user's phone and password.
 */
package com.belvivia.exercisea.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class MemberInfoHandler extends AsyncHttpResponseHandler {

    final ZhanghuMemberActivity activity;

    public MemberInfoHandler(ZhanghuMemberActivity activity) {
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
                    //保存用户信息
                    activity.user = activity.parseUser(result);
                    // 设置全局用户变量
                    activity.app.setUserInfo(activity.user);
                    // For example, a point value of "120" shows as "总计120积分".
                    activity.leftPoints.setText("总计" + activity.user.getPoint()
                            + "积分");
                    String datestr = activity.user.getValidDate() + "到期,购买后有效期将顺延";
                    activity.validDate.setText(datestr);
                    // A session id of "0" means no new session; any other value replaces the
                    // stored one.
                    String sessionStr = ExerciseUtils.parseSessionId(result);
                    if (!sessionStr.equals("0")) {
                        // 如果服务器返回新的session
                        activity.app.setSessionId(sessionStr);
                    }
                    ExerciseUtils.showToast("购买会员成功!", activity.activity);

                    MainActivity mainFragment = (MainActivity) ActivityRegistry
                            .getActivity(MainActivity.class);
                    // The registry lookup can return null when no main screen is registered, and
                    // then the re-login is skipped.
                    if (mainFragment != null) {
                        mainFragment.getHomeFragment().loginWithAccount(activity.user.getPhone(),
                                activity.user.getPassword());
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged; any labels updated before the failure keep their new
                // text.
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
