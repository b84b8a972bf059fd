/*
 * Checks the category name typed into the add-category dialog. A name of 2 to 10 characters after
 * trimming is posted with the user's phone, MD5-hashed password and session cookie to the
 * add-category endpoint, and AddFenleiResponseHandler receives the reply; any other length only
 * shows a toast.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class AddCategoryClickListener implements View.OnClickListener {

		final AddCategoryDialog dialog;

		AddCategoryClickListener(final AddCategoryDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			if (dialog.addfenleiInput.getText() != null) {

				// 提交表单
				String fenlei = dialog.addfenleiInput.getText().toString().trim();

				// Length is counted on the trimmed text: "  ab " becomes "ab" (2) and is sent,
				// while "a" or an 11-character name goes to the toast branch.
				if (fenlei.length()>=2&&fenlei.length()<=10) {				
					AsyncHttpClient client = new AsyncHttpClient();
					client.addHeader("Cookie",
							"JSESSIONID=" + dialog.app.getSessionId());
					RequestParams params = new RequestParams();
					params.put("phonelogin",
							dialog.app.getUserInfo().getPhone());
					params.put("pwdlogin", ExerciseUtils.md5(
							dialog.app.getUserInfo().getPassword()));
					params.put("fenleiName", fenlei);

					try {
						String url = new StringBuilder(String.valueOf(dialog.app.getBaseUrl()))
								.append("user_addfenleiA.do").toString();
						System.out.println("url:" + url);
						client.post(url, params, new AddFenleiResponseHandler(dialog));
					} catch (Exception e) {
						e.printStackTrace();
					}	
				} else {
					ExerciseUtils.showToast("分类字符数应在2到10之间!",
							dialog.activity);
				}
			}
		}
	}
