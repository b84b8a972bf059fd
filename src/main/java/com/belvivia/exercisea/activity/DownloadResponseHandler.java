/*
 * Handles the server reply to the download request that SubmitDownloadClickListener posts for a
 * GuangchangDownloadDialog. A 200 body is decoded as UTF-8, HTML-unescaped and passed through
 * ExerciseUtils.convertBrToNewline before it is checked. Any other status, or a transport failure,
 * shows a network toast.
 */
package com.belvivia.exercisea.activity;

import org.apache.commons.lang.StringEscapeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class DownloadResponseHandler extends AsyncHttpResponseHandler {
	final GuangchangDownloadDialog fragment;

	public DownloadResponseHandler(GuangchangDownloadDialog GuangchangDownloadDialog) {
		this.fragment = GuangchangDownloadDialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			String json;
			try {
				json = new String(responseBody, "utf-8").trim();
				json = StringEscapeUtils.unescapeHtml(json);
				json = ExerciseUtils.convertBrToNewline(json);
				if (json.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", fragment.hostActivity);
				} else {
					System.out.println(json);
					// pointsDifference was computed by SubmitDownloadClickListener before posting,
					// so the balance saved here is the old balance minus the cost. For example, 50
					// - 30 stores "20".
					fragment.userAccount.setPoint(String.valueOf(fragment.pointsDifference));
					fragment.app.setUserInfo(fragment.userAccount);
					ExerciseUtils.showToast(fragment.guangchangActivity.getKeyword() + "的收藏夹"
							+ fragment.guangchangActivity.getBaseUrl() + "下载成功!", fragment.hostActivity);
					fragment.guangchangActivity.refresh();
					// The dialog is dismissed only on this path, so a login failure or an
					// exception leaves it open for another try.
					fragment.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", fragment.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", fragment.hostActivity);
	}

}
