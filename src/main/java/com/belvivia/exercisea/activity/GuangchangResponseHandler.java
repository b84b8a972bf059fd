/*
 * Handles a guangchang list reply for SyGuangchangActivity. On HTTP 200 it first checks for a
 * login-failure marker and refreshes the session id. It then parses the items into resultList,
 * shows either the list or the empty view, ends the load state, and styles zongheView. A non-200
 * status shows a toast without ending the load; a transport failure shows the toast and does end
 * it.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class GuangchangResponseHandler extends AsyncHttpResponseHandler {
	final SyGuangchangActivity activity;
	
	public GuangchangResponseHandler(SyGuangchangActivity paramSyGuangchangActivity){
		activity = paramSyGuangchangActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
			try {
				String responseString = new String(responseBody, "utf-8").trim();
				// Any body containing 登录失败 is treated as bad credentials; nothing else in the
				// activity is updated in that case.
				if(responseString.contains("登录失败")){
					ExerciseUtils.showToast("用户名或密码错误!", activity.instance);
				}else{
					System.out.println(responseString);
					String session=ExerciseUtils.parseSessionId(responseString);
					// A parsed value of "0" leaves the stored session id unchanged; any other
					// value replaces it.
					if(!session.equals("0")){
						activity.app.setSessionId(session);
					}
					activity.resultList = activity.parseGuangchangItems(responseString);
					System.out.println("guangchangs.size:" + activity.resultList.size());
					if (activity.resultList.size() == 0) {
						activity.listView.setVisibility(View.GONE);
						activity.noResultView.setVisibility(View.VISIBLE);
					} else {
						// A new GuangchangAdapter is created for each reply, so the list shows
						// only this reply's items.
						activity.listAdapter = new GuangchangAdapter(activity);
						activity.listView.setAdapter(activity.listAdapter);
						activity.listView.setVisibility(View.VISIBLE);
						activity.noResultView.setVisibility(View.GONE);
					}
					
					// reachedEnd is set true on every successful reply, whatever the number of
					// results.
					activity.reachedEnd = true;
					activity.onLoadComplete();

					// The other filter views are reset first, so only zongheView ends up orange
					// with the red triangle.
					activity.resetFilterColors();
					activity.zongheView.setTextColor(Color
							.parseColor("#FB4F00"));
					Drawable topDrawble = activity.getResources()
							.getDrawable(R.drawable.trianglereddown);

					// setCompoundDrawables draws with the bounds as given, so they must be set
					// first; here they are the drawable's minimum size.
					topDrawble.setBounds(0, 0,
							topDrawble.getMinimumWidth(),
							topDrawble.getMinimumHeight());
					activity.zongheView.setCompoundDrawables(
							null, null, topDrawble, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.instance);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ExerciseUtils.showToast("请检查网络!", activity.instance);
		activity.onLoadComplete();
	}


}
