/*
 * Handles a server reply for a FenleiDialog. On a 200 reply without the login-failure text, it
 * replaces the activity's single, multi or essay category lists, each only when that question id
 * is set and the parsed list is non-null. It also refreshes the session id and redraws the
 * checkbox of the fragment's selected row from the returned flag. Other statuses and transport
 * failures show the network toast, and exceptions are only printed.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

public class FenleiDataResponseHandler extends AsyncHttpResponseHandler {

	final FenleiDialog fragment;

	public FenleiDataResponseHandler(final FenleiDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		if (statusCode == 200) {
			try {
				String content = new String(responseBytes, "utf-8").trim();
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", fragment.hostActivity);
				} else {
					System.out.println(content);
					if (fragment.activity.getSingleProId() != null) {
						ArrayList singleFenleis = ExerciseUtils.parseSingleCategoryLinks(content);
						// A null parse result leaves the previous list in place rather than
						// clearing it.
						if (singleFenleis != null)
							fragment.activity.setSingleList(singleFenleis);
					}
					if (fragment.activity.getMultiProId() != null) {
						ArrayList multiFenleis = ExerciseUtils.parseMultiCategoryLinks(content);
						if (multiFenleis != null)
							fragment.activity.setMultiList(multiFenleis);
					}
					if (fragment.activity.getEssayProId() != null) {
						ArrayList essayFenleis = ExerciseUtils.parseEssayCategoryLinks(content);
						if (essayFenleis != null)
							fragment.activity.setEssayList(essayFenleis);
					}

					// A parsed id of "0" means no new session, so the stored id is kept.
					String sessionId = ExerciseUtils.parseSessionId(content);
					if (!sessionId.equals("0")) {
						fragment.app.setSessionId(sessionId);
					}
					String updateFlag = ExerciseUtils.getElementText(content, "updateCollectFenleiFlag");
					TextView fenleiName = (TextView) fragment.selectedView.findViewById(R.id.fenleilistview_fenleiName);
					Drawable unchecked = fragment.getResources().getDrawable(R.drawable.unchecked_grey);
					Drawable checked = fragment.getResources().getDrawable(R.drawable.checked_grey);
					// A flag of "0" draws the unchecked box; any other value, such as "1", draws
					// the checked one.
					if (updateFlag.equals("0")) {
						// 没有被收藏到该分类
						unchecked.setBounds(0, 0, unchecked.getMinimumWidth(), unchecked.getMinimumHeight());
						fenleiName.setCompoundDrawables(unchecked, null, null, null);
					} else {
						// 已经被收藏到该分类
						checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
						fenleiName.setCompoundDrawables(checked, null, null, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", fragment.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", fragment.hostActivity);
	}

}
