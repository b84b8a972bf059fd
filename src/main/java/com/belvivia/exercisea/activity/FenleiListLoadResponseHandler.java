/*
 * Handles the reply to a collect-fenlei change made from WrongEssayFenleiDialogFragment. After the
 * usual failure, non-200 and login-failure toasts, it parses category links for each kind the
 * wrong-essay activity has selected and stores the non-null results. It then saves any new session
 * id and reads the updateCollectFenleiFlag element. That flag decides whether the owner's
 * clickedView shows the checked or unchecked icon.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class FenleiListLoadResponseHandler extends AsyncHttpResponseHandler {
	final WrongEssayFenleiDialogFragment owner;
	
	public FenleiListLoadResponseHandler(WrongEssayFenleiDialogFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String response = new String(body, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.hostActivity);
				} else {
					System.out.println(response);
					// Each kind is parsed only when the activity has it selected. A null parse
					// leaves the previous links in place; they are not cleared.
					if (owner.wrongEssayActivity.getSelectedSingleId() != null) {
						ArrayList scList = ExerciseUtils.parseSingleCategoryLinks(response);
						if (scList != null) {
							owner.wrongEssayActivity.setSingleCategoryLinks(scList);
						}
					}
					
					
					if (owner.wrongEssayActivity.getSelectedMultiId() != null) {
						ArrayList mcList = ExerciseUtils.parseMultiCategoryLinks(response);
						if (mcList != null) {
							owner.wrongEssayActivity.setMultiCategoryLinks(mcList);
						}
					}
					
					if (owner.wrongEssayActivity.getSelectedEssayId() != null) {
						ArrayList ecList = ExerciseUtils.parseEssayCategoryLinks(response);
						if (ecList != null) {
							owner.wrongEssayActivity.setEssayCategoryLinks(ecList);
						}
					}
					
					// "0" means no new session id was found, so the stored one is kept.
					String rst = ExerciseUtils.parseSessionId(response);
					if (!rst.equals("0")) {
						owner.app.setSessionId(rst);
					}
					// For example, a flag of "0" draws the unchecked icon, while "1" or any other
					// value draws the checked one.
					String updateFlag = ExerciseUtils.getElementText(response, "updateCollectFenleiFlag");
					
					// The lists and session id are already saved at this point, so an exception
					// during the icon redraw is caught below without undoing them.
					TextView fenleiName = (TextView) owner.clickedView.findViewById(R.id.fenleilistview_fenleiName);
					// owner.getResources requires the fragment to still be attached. If the dialog
					// is gone when the reply arrives, the exception is caught below.
					Drawable drawableUnchecked = owner.getResources().getDrawable(R.drawable.unchecked_grey);
					Drawable drawableChecked   = owner.getResources().getDrawable(R.drawable.checked_grey);
					if (updateFlag.equals("0")) {
						drawableUnchecked.setBounds(0, 0, drawableUnchecked.getMinimumWidth(), drawableUnchecked.getMinimumHeight());
						fenleiName.setCompoundDrawables(drawableUnchecked, null, null, null);
					} else {
						drawableChecked.setBounds(0, 0, drawableChecked.getMinimumWidth(), drawableChecked.getMinimumHeight());
						fenleiName.setCompoundDrawables(drawableChecked, null, null, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
		}
	}
}
