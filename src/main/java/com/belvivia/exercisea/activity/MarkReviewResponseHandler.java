/*
 * Handles the reply to a review-flag request from either review-flag listener. On a 200 reply that
 * is not a login failure, it stores any new session id and records this paper with type "b" as the
 * app's last paper. It then toggles the mark button label. When the activity shows only unlearned
 * rows, marking a row also removes an entry from activity.items and refreshes the adapter. Other
 * replies and failed requests show a network toast.
 */
package com.belvivia.exercisea.activity;

import android.widget.TextView;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.model.AnswerRecord;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class MarkReviewResponseHandler extends AsyncHttpResponseHandler {

	final BeitiContentActivity activity;
	
	private TextView markButton;
	
	/**
	 * Both review-flag listeners pass the integer parsed from their huibeiFlagView here, and this
	 * value is the index handed to activity.items.remove below.
	 */
	private int position;

	public MarkReviewResponseHandler(BeitiContentActivity activity, TextView markButton, Integer position) {
		
		super();
		
		this.activity = activity;
		
		this.markButton = markButton;
		
		this.position =position;

	}

	// 当HTTP响应成功时调用
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if (statusCode == 200) {

					try {

						String responseString = new String(responseBody,
								"utf-8").trim();

						if (responseString.contains("登录失败")) {

							ExerciseUtils.showToast("用户名或密码错误!", activity.activity);

						} else {

							String session = ExerciseUtils.parseSessionId(responseString);

							if (!session.equals("0")) {

								activity.app.setSessionId(session);
							}

							// The last paper is recorded on every non-login-failure 200 reply,
							// whichever way the label flips.
							AnswerRecord answerRecord = new AnswerRecord();
							answerRecord.setPaperId(activity.paperId);
							answerRecord.setUserPaperType("b");

							activity.app.setLastPaper(answerRecord);

							// "标记会背" becomes "已会背"; any other text goes back to "标记会背", and no row
							// is ever re-added on that path.
							if (markButton.getText().toString().trim()
									.equals("标记会背")) {

								markButton.setText("已会背");
								
								System.out.println("mposition:"+position);
								
								// 只显示未会背的条目时，把已会背的条目从列表中移除
								if (activity.showAll == 0) {
									
									// Because position is an int, ArrayList.remove(int) removes by
									// index; an index outside the list throws
									// IndexOutOfBoundsException, which is printed by the catch
									// below after the label has already changed.
									activity.items.remove(position);
									activity.helper.notifyDataSetChanged();
								}
								

							} else {
								markButton.setText("标记会背");

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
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
