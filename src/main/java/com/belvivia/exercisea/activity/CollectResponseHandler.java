/*
 * Handles the reply to a collect request from either collect listener. On a 200 reply it decodes
 * the body as UTF-8, shows a credentials toast if the text reports a login failure, and otherwise
 * stores any new session id. It then flips the collect button label between its two states. Any
 * failed request shows a network toast instead.
 */
package com.belvivia.exercisea.activity;

import android.widget.TextView;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class CollectResponseHandler extends AsyncHttpResponseHandler {

	final BeitiContentActivity activity;
	private TextView collectButton;

	public CollectResponseHandler(BeitiContentActivity activity,
			TextView collectButton) {

		super();

		this.activity = activity;

		this.collectButton = collectButton;
	}

	// 当HTTP响应成功时调用

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		if (statusCode == 200) {

			try {

				String responseString = new String(responseBody, "utf-8")
						.trim();

				// A substring match on "登录失败" (login failed) anywhere in the body counts as a
				// rejected login; the button is then left unchanged.
				if (responseString.contains("登录失败")) {

					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);

				} else {

					// A parsed session of "0" leaves the stored session unchanged; any other value
					// replaces it for later requests.
					String session = ExerciseUtils.parseSessionId(responseString);

					if (!session.equals("0")) {

						activity.app.setSessionId(session);
					}

					// The toggle is based only on the button's current text: "收藏" becomes "已收藏",
					// and any other text, including "已收藏", becomes "收藏".
					if (collectButton.getText().toString().trim()
							.equals("收藏")) {

						collectButton.setText("已收藏");

					} else {
						collectButton.setText("收藏");

					}

				}

			} catch (Exception e) {
				// Decoding or parsing errors are only printed, so the label keeps its previous
				// state.
				e.printStackTrace();
			}

		} else {
			// A non-200 success shows the network toast, as does onFailure below.
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	// 当HTTP响应失败时调用

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}
}
