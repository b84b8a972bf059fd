/*
 * Handles the reply to a fenlei update sent from FenleiEditActivity. A failure or non-200 status
 * shows the check-network toast, and a login-failure body shows the wrong-credentials toast. On
 * success it saves any new session id and asks the registered SyFenleiContentActivity to reload.
 * It then shows the success toast on the edit activity's context.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class FenleiEditUpdateResponseHandler extends AsyncHttpResponseHandler {
	final FenleiEditActivity activity;
	
	public FenleiEditUpdateResponseHandler(FenleiEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String response = new String(body, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast ("用户名或密码错误!", activity.activity);
				} else {
					String rst = ExerciseUtils.parseSessionId(response);
					if (!rst.equals("0")) {
						activity.app.setSessionId(rst);
					}
					// If the registry returns no SyFenleiContentActivity, reload throws. The
					// exception is caught below, so the success toast is skipped.
					SyFenleiContentActivity sfca = (SyFenleiContentActivity) ActivityRegistry.getActivity(SyFenleiContentActivity.class);
					sfca.reload();
					ExerciseUtils.showToast ("成功更新分类信息!", activity.activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}
}
