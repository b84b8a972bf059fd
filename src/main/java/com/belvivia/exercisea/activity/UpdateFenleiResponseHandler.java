/*
 * Applies the reply to a row tap in FenleiDialogFragment. On a 200 reply without the login-failure
 * text, it replaces the host's category links for each question type whose id is set, whenever the
 * parse returns a list. It then refreshes the session id and redraws the tapped row's checkbox
 * from the returned flag. FenleiDialogAdapter checks these same links through isCollected, so rows
 * built later reflect the update.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

public class UpdateFenleiResponseHandler extends AsyncHttpResponseHandler {

	final FenleiDialogFragment dialogFragment;

	public UpdateFenleiResponseHandler(final FenleiDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		if (statusCode == 200) {
			try {
				String content = new String(responseBytes, "utf-8").trim();
				if (content.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", dialogFragment.hostActivity);
				} else {
					System.out.println(content);
					// Only question types with an id set on the host are refreshed, and a null
					// parse keeps the old links.
					if (dialogFragment.essayActivity.getSingleProId() != null) {
						ArrayList singleFenleis = ExerciseUtils.parseSingleCategoryLinks(content);
						if (singleFenleis != null)
							dialogFragment.essayActivity.setSingleItems(singleFenleis);
					}
					if (dialogFragment.essayActivity.getMultiProId() != null) {
						ArrayList multiFenleis = ExerciseUtils.parseMultiCategoryLinks(content);
						if (multiFenleis != null)
							dialogFragment.essayActivity.setMultiItems(multiFenleis);
					}
					if (dialogFragment.essayActivity.getEssayProId() != null) {
						ArrayList essayFenleis = ExerciseUtils.parseEssayCategoryLinks(content);
						if (essayFenleis != null)
							dialogFragment.essayActivity.setEssayItems(essayFenleis);
					}
					// A parsed id of "0" means no new session, so the stored id is kept.
					String sessionId = ExerciseUtils.parseSessionId(content);
					if (!sessionId.equals("0")) {
						dialogFragment.app.setSessionId(sessionId);
					}
					String updateFlag = ExerciseUtils.getElementText(content, "updateCollectFenleiFlag");
					// clickedView is the row that FenleiItemClickListener2 stored just before the
					// request.
					TextView fenleiName = (TextView) dialogFragment.clickedView.findViewById(R.id.fenleilistview_fenleiName);
					Drawable unchecked = dialogFragment.getResources().getDrawable(R.drawable.unchecked_grey);
					Drawable checked = dialogFragment.getResources().getDrawable(R.drawable.checked_grey);
					// A flag of "0" draws the unchecked box; anything else, for example "1", draws
					// the checked box.
					if (updateFlag.equals("0")) {
						// 没有被收藏到该分类
						unchecked.setBounds(0, 0, unchecked.getMinimumWidth(), unchecked.getMinimumHeight());
						fenleiName.setCompoundDrawables(unchecked, null, null, null);
					} else {
						// 已经被收藏到该分类,checkbox图表图片由未点击转变为点击
						checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
						fenleiName.setCompoundDrawables(checked, null, null, null);
					}
				}
			} catch (Exception e) {
				// Any exception in the steps above is printed and the update-failed toast is
				// shown; steps already done stay applied.
				e.printStackTrace();
				ExerciseUtils.showToast("更新分类失败!", dialogFragment.hostActivity);
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", dialogFragment.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", dialogFragment.hostActivity);
	}

}
