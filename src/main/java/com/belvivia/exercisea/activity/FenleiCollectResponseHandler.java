/*
 * Handles the reply to a category request made from AddFenleiDialog. A 200 reply without the
 * login-failure text yields a parsed category list and an updated session id. If the collect type
 * is "fenlei", the essay activity reloads; otherwise the list goes to the essay activity and a
 * FenleiDialogFragment2 opens. In both cases the owner's dialog is then dismissed.
 */
package com.belvivia.exercisea.activity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class FenleiCollectResponseHandler extends AsyncHttpResponseHandler {
	final AddFenleiDialog owner;


	public FenleiCollectResponseHandler(AddFenleiDialog owner) {
		super();
		this.owner = owner;		

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", owner.activity);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == HttpStatus.SC_OK) {
				String response;
				try {
					// Unlike the jiucuo handlers, this body is only trimmed, with no HTML
					// unescaping or br conversion.
					response = new String(responseBody, "utf-8");
					response = response.trim();
					if (response.contains("登录失败")) {
						ExerciseUtils.showToast("用户名或密码错误!", owner.activity);
					} else {
						System.out.println(response);
						// Parsing comes before the session update. If it throws, the session, the
						// activity and the dialog are left untouched, and the catch shows a
						// parse-failure toast.
						ArrayList<String> collects = owner.parseFenleiList(response);
						String sessionId = ExerciseUtils.parseSessionId(response);
						if (!sessionId.equals("0"))
							owner.app.setSessionId(
									sessionId);
						// Putting the constant first means a null collect type takes the else
						// branch instead of throwing.
						if("fenlei".equals(owner.app.getCollectType())){
							owner.essayActivity.reload();
						}
						else{
							// 更新分类列表后弹出分类收藏对话框
							owner.essayActivity.setSingleItems(collects);
					FenleiDialogFragment2 f = new FenleiDialogFragment2();
					f.show(owner.getFragmentManager(), "FenleiShoucangDialog");
						}
						// The dismiss runs only on the success path. On errors the dialog stays
						// open behind a toast.
						owner.dialog.dismiss();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExerciseUtils.showToast("数据解析失败!", owner.activity);
				}

		} else {
			ExerciseUtils.showToast("请检查网络!", owner.activity);
		}
	}

}
