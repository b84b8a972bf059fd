/*
 * Handles the server's reply to a category toggle for the current question. On a 200 reply without
 * the login-failure text, it reparses the activity's single, multi and essay category links,
 * stores any new session id, and swaps the check icon on the row the user tapped.
 * FenleiItemClickListener5 sets owner.selectedItemView before it posts, and this handler reads
 * that field when the reply arrives.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

public class CollectFenleiResponseHandler2 extends AsyncHttpResponseHandler {
	
	final FenleiDialogFragment3 owner;
	
	public CollectFenleiResponseHandler2(FenleiDialogFragment3 owner) {
		this.owner = owner;
		
	}

	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				// The body is decoded as UTF-8 and trimmed before the text checks below.
				String response = new String(responseBody, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", owner.hostActivity);
				} else {
					System.out.println(response);
					// Only question kinds whose id is set on the activity are reparsed. A null
					// parse result leaves the old list in place, so isFenleiSelected keeps seeing
					// it.
					if(owner.activity.getSingleProId() != null) {
						ArrayList singleItems = ExerciseUtils.parseSingleCategoryLinks(response);
						if (singleItems != null)
							owner.activity.setSingleItems(singleItems);
					}
					if(owner.activity.getMultiProId() != null) {
						ArrayList multiItems = ExerciseUtils.parseMultiCategoryLinks(response);
						if (multiItems != null)
							owner.activity.setMultiItems(multiItems);
					}
					if(owner.activity.getEssayProId() != null) {
						ArrayList essayItems = ExerciseUtils.parseEssayCategoryLinks(response);
						if (essayItems != null)
							owner.activity.setEssayItems(essayItems);
					}
					String str = ExerciseUtils.parseSessionId(response);
					// A parsed id of "0" keeps the session id already stored.
					if (!str.equals("0"))
						owner.app.setSessionId(str);
					String updateFlag = ExerciseUtils.getElementText(response, "updateCollectFenleiFlag");
					TextView fenleiName = (TextView)owner.selectedItemView.findViewById(R.id.fenleilistview_fenleiName);
					Drawable drawableUnchecked = owner.getResources().getDrawable(
							R.drawable.unchecked_grey);
					Drawable drawableChecked = owner.getResources().getDrawable(
							R.drawable.checked_grey);
					// A flag of "0" shows the unchecked icon and any other value shows the checked
					// one. setBounds is needed because setCompoundDrawables draws with the bounds
					// as given.
					if(updateFlag.equals("0")) {
						drawableUnchecked.setBounds(0, 0, drawableUnchecked.getMinimumWidth(),
								drawableUnchecked.getMinimumHeight());
						fenleiName.setCompoundDrawables(drawableUnchecked,
								null, null, null);
					} else {
						drawableChecked.setBounds(0, 0, drawableChecked.getMinimumWidth(),
								drawableChecked.getMinimumHeight());
						fenleiName.setCompoundDrawables(drawableChecked,
								null, null, null);
					}
				}
			} catch (Exception e) {
				// Exceptions are only printed, so a malformed reply shows no toast.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", owner.hostActivity);
	}

}
