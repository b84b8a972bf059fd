/*
 * Handles the reply to a collect-fenlei change posted by FenleiItemClickListener3. Failure,
 * non-200 and login-failure replies only show toasts. Otherwise it parses single, multi and essay
 * category links for each kind whose problem id is set on FinishZtkcEssayActivity, and stores the
 * non-null results as the activity's collect lists. It then saves any new session id and redraws
 * the tapped row's icon from the updateCollectFenleiFlag element.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class UpdateFenleiCollectResponseHandler extends AsyncHttpResponseHandler {
	final FenleiSelectDialogFragment owner;
	
	public UpdateFenleiCollectResponseHandler(FenleiSelectDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errResponse, Throwable e) {
		ExerciseUtils.showToast("请检查网络!", owner.context);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (statusCode == 200) {
			try {
				String response = new String(body, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.context);
				} else {
					System.out.println(response);
					// The kinds are chosen from the activity's current ids. A null parse leaves
					// that kind's existing list unchanged rather than clearing it.
					if (owner.activity.getSingleProId() != null) {
						ArrayList scList = ExerciseUtils.parseSingleCategoryLinks(response);
						if (scList != null) {
							owner.activity.setSingleCollectList(scList);
						}
					}
					
					
					if (owner.activity.getMultiProId() != null) {
						ArrayList mcList = ExerciseUtils.parseMultiCategoryLinks(response);
						if (mcList != null) {
							owner.activity.setMultiCollectList(mcList);
						}
					}
					
					if (owner.activity.getEssayProId() != null) {
						ArrayList ecList = ExerciseUtils.parseEssayCategoryLinks(response);
						if (ecList != null) {
							owner.activity.setEssayCollectList(ecList);
						}
					}
					
					// A parsed "0" keeps the stored session id; any other value replaces it.
					String rst = ExerciseUtils.parseSessionId(response);
					if (!rst.equals("0")) {
						owner.app.setSessionId(rst);
					}
					// For example, a flag of "0" draws the unchecked icon, and "1" or any other
					// value draws the checked one.
					String updateFlag = ExerciseUtils.getElementText(response, "updateCollectFenleiFlag");
					
					// This uses whichever row was tapped last, which may differ from the row that
					// sent this request if the user tapped again before the reply. The lists are
					// already stored, so a failure here does not undo them.
					TextView fenleiName = (TextView) owner.clickedItemView.findViewById(R.id.fenleilistview_fenleiName);
					// owner.getResources needs the fragment to be attached. If the dialog has been
					// dismissed, the resulting exception is caught below and the icon is left
					// alone.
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
			ExerciseUtils.showToast("请检查网络!", owner.context);
		}
	}
}
