/*
 * Fills SyZtkcEssayActivity's paper list from the server reply. A 200 body without the
 * login-failure marker is parsed into paperItems. Any new session id is then stored, and a fresh
 * ZtkcEssayAdapter is set on paperList.
 */
package com.belvivia.exercisea.activity;

import org.apache.http.Header;

import com.belvivia.exercisea.utils.ExerciseUtils;

public class ZtkcEssayResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final SyZtkcEssayActivity activity;

	public ZtkcEssayResponseHandler(SyZtkcEssayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] header, byte[] abyte0) {
		if (i != 200) {
			ExerciseUtils.showToast("请检查网络!",
					this.activity.activity);
		} else {
			try {
				String temp = new String(abyte0, "utf-8");
				temp = temp.trim();
				if (temp.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", this.activity.activity);
				} else {
					System.out.println(temp);
					// paperItems is assigned before the adapter is created, since ZtkcEssayAdapter
					// reads it on every call. If parsePapers throws, the adapter is never set and
					// the exception is only printed.
					activity.paperItems = activity.parsePapers(temp);
					String new_session = ExerciseUtils.parseSessionId(temp);
					if (!new_session.equals("0")) {
						this.activity.app.setSessionId(new_session);
					}
					this.activity.paperList.setAdapter(new ZtkcEssayAdapter(this.activity));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte, Throwable paramThrowable) {
		ExerciseUtils.showToast("请检查网络!",
				this.activity.activity);
	}
}
