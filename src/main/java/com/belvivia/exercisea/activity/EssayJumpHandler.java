/*
 * Handles the reply to a request made from EssayansActivity, then moves the user to the page that
 * matches that activity's activityType. On a 200 reply without the login-failure text, it stores
 * any new session id and looks up a live instance of the target activity in ActivityRegistry. It
 * either updates that instance in place with the ids held by EssayansActivity, or starts a fresh
 * one with those ids in an Intent bundle. It then finishes EssayansActivity, even when
 * activityType matches none of the five known values.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

public class EssayJumpHandler extends AsyncHttpResponseHandler {
	final EssayansActivity activity;
	public EssayJumpHandler(EssayansActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int responseCode, Header[] headers,
			byte[] responseBody) {
		if (responseCode == 200) {
			try {
				String response = new String(responseBody, "utf-8").trim();
				if (response.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					String sessionId = ExerciseUtils.parseSessionId(response);
					// A parsed session id of "0" is kept out of the app, which leaves the previous
					// session id in place.
					if (!sessionId.equals("0")) {
						activity.app.setSessionId(sessionId);
					}
					Intent intent=null;
					Bundle bundle=null;
					// activityType is compared by calling equals on the field itself, so a null
					// activityType throws here. The catch below then prints the trace, and
					// EssayansActivity is not finished.
					if(activity.activityType.equals("doproztlx")){
						DoproZtlxEssayActivity act=(DoproZtlxEssayActivity)ActivityRegistry.getActivity(DoproZtlxEssayActivity.class);
						// A registered instance is refreshed in place rather than a new copy being
						// started; null is passed for the first two parameters of refresh.
						if(act!=null){
							act.refresh(null,null,activity.essayProId, activity.userPaperId);
						}else{
							intent=new Intent();
							bundle=new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							bundle.putSerializable("idessaypro", activity.essayProId);
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproZtlxEssayActivity.class);
							activity.startActivity(intent);
						}
						
					}else if(activity.activityType.equals("doWrong")){		
						DoproZtlxEssayDoWrongActivity act=(DoproZtlxEssayDoWrongActivity)ActivityRegistry.getActivity(DoproZtlxEssayDoWrongActivity.class);
						if(act!=null){
							act.updateSelection(null,null,activity.essayProId,activity.userPaperId);
						}else{
							intent=new Intent();
							bundle=new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							bundle.putSerializable("idessaypro", activity.essayProId);
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproZtlxEssayDoWrongActivity.class);
							activity.startActivity(intent);
						}
					}else if(activity.activityType.equals("doproztkc")){
						DoproZtkcEssayActivity act=(DoproZtkcEssayActivity)ActivityRegistry.getActivity(DoproZtkcEssayActivity.class);
						if(act!=null){
							act.refresh(null,null,activity.essayProId,activity.userPaperId);
						}else{
							intent=new Intent();
							bundle=new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							bundle.putSerializable("idessaypro", activity.essayProId);
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproZtkcEssayActivity.class);
							activity.startActivity(intent);
						}
					}else if(activity.activityType.equals("doFenlei")){	
						DoproFenleiEssayActivity act=(DoproFenleiEssayActivity)ActivityRegistry.getActivity(DoproFenleiEssayActivity.class);
						if(act!=null){
							act.setFenleiIds(null,null,activity.fenleiProId,activity.fenleiId);
						}else{
							intent=new Intent();
							bundle=new Bundle();
							// The fenlei branch uses the bundle keys idfenlei and
							// idessayprofenlei, unlike the paper-based branches, which use
							// iduserpaper and idessaypro.
							bundle.putSerializable("idfenlei", activity.fenleiId);
							bundle.putSerializable("idessayprofenlei", activity.fenleiProId);
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproFenleiEssayActivity.class);
							activity.startActivity(intent);
						}	
					}else if(activity.activityType.equals("doDagang")){
						DoproDagangEssayActivity act = (DoproDagangEssayActivity)ActivityRegistry.getActivity(DoproDagangEssayActivity.class);
						if(act!=null){
							act.setDagangIds(null,null,activity.dagangId,activity.daganguId);
						}else{
							intent = new Intent();
							bundle = new Bundle();
							bundle.putSerializable("iddagang", activity.daganguId);
							bundle.putSerializable("idessayprodagang", activity.dagangId);
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproDagangEssayActivity.class);
							activity.startActivity(intent);
						}
					}
					// Finishing here removes EssayansActivity whether the target page was
					// refreshed in place or newly started.
					activity.finish();
				}

			} catch (Exception e) {
				// Any exception, such as a failed decode or a failed cast of the ActivityRegistry
				// result, is only printed; no toast is shown and the activity stays open.
				e.printStackTrace();
			}
		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}

	}

	@Override
	public void onFailure(int responseCode, Header[] headers,
			byte[] responseBody, Throwable data) {
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
