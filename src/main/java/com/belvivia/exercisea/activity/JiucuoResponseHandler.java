/*
 * Handles the reply to a request made for a JiucuoActivity, then moves on to an exercise screen.
 * On a 200 reply that is not a login failure, it first stores any new session id. It then picks a
 * target screen class by activity.activityType and, by activity.selectedType, tells that screen
 * which single, multi or essay question ids to use. If ActivityRegistry already holds that screen
 * it is updated in place; otherwise a new one is started with the ids in a Bundle.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class JiucuoResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * The JiucuoActivity whose fields (activityType, selectedType and the various ids) drive the
	 * dispatch below, and which is finished afterwards.
	 */
	final JiucuoActivity activity;

	public JiucuoResponseHandler(JiucuoActivity jiucuoActivity) {
		this.activity = jiucuoActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only a 200 body is processed; any other success code gets the same network toast as
		// onFailure.
		if (statusCode == 200) {
			String json;
			try {
				json = new String(responseBody, "utf-8").trim();
				// The login-failure check comes first. In that case the session id and all screens
				// are left untouched, and this activity stays open.
				if (json.contains("登录失败")) {
					ExerciseUtils.showToast("用户名或密码错误!", activity.activity);
				} else {
					// A result of "0" leaves the stored session id unchanged; any other value
					// replaces it. Later requests send the stored id in their JSESSIONID cookie.
					String message = ExerciseUtils.parseSessionId(json);
					if (!message.equals("0")) {
						activity.app.setSessionId(message);
					}
					// Update the already open page if there is one, else open it
					if (activity.activityType.equals("checkWrong")) {
						// A non-null result is treated as an already open screen to update; null
						// means a new one must be started.
						DoproZtlxEssayWrongActivity wrongActivity = (DoproZtlxEssayWrongActivity) ActivityRegistry
								.getActivity(DoproZtlxEssayWrongActivity.class);
						if (wrongActivity != null) {
							// The three selectedType checks are independent ifs, and at most one
							// can match. A value matching none leaves the open screen untouched.
							// extraValue goes into the argument slot for its question kind and the
							// other two slots are null. For example, idmultipro gives setIds(null,
							// extraValue, null, userPaperId).
							if (activity.selectedType.equals("idsinglepro")) {
								wrongActivity.setIds(activity.extraValue, null, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								wrongActivity.setIds(null, activity.extraValue, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								wrongActivity.setIds(null, null, activity.extraValue, activity.userPaperId);
							}
						} else {
							// A new screen always gets iduserpaper. It also gets extraValue under
							// the key equal to selectedType, so an unmatched selectedType starts
							// the screen with iduserpaper only.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsinglepro", activity.extraValue);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultipro", activity.extraValue);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessaypro", activity.extraValue);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproZtlxEssayWrongActivity.class);
							// The new screen is started from the JiucuoActivity, which is finished
							// right after the dispatch.
							activity.startActivity(intent);
						}
					} else if (activity.activityType.equals("doproztlx")) {
						DoproZtlxEssayActivity ztlxActivity = (DoproZtlxEssayActivity) ActivityRegistry
								.getActivity(DoproZtlxEssayActivity.class);
						if (ztlxActivity != null) {
							if (activity.selectedType.equals("idsinglepro")) {
								ztlxActivity.refresh(activity.extraValue, null, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								ztlxActivity.refresh(null, activity.extraValue, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								ztlxActivity.refresh(null, null, activity.extraValue, activity.userPaperId);
							}
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsinglepro", activity.extraValue);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultipro", activity.extraValue);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessaypro", activity.extraValue);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproZtlxEssayActivity.class);
							activity.startActivity(intent);
						}
					} else if (activity.activityType.equals("doWrong")) {
						DoproZtlxEssayDoWrongActivity doWrongActivity = (DoproZtlxEssayDoWrongActivity) ActivityRegistry
								.getActivity(DoproZtlxEssayDoWrongActivity.class);
						if (doWrongActivity != null) {
							if (activity.selectedType.equals("idsinglepro")) {
								doWrongActivity.updateSelection(activity.extraValue, null, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								doWrongActivity.updateSelection(null, activity.extraValue, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								doWrongActivity.updateSelection(null, null, activity.extraValue, activity.userPaperId);
							}
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsinglepro", activity.extraValue);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultipro", activity.extraValue);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessaypro", activity.extraValue);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproZtlxEssayDoWrongActivity.class);
							activity.startActivity(intent);
						}
					} else if (activity.activityType.equals("finishztkc")) {
						FinishZtkcEssayActivity finishActivity = (FinishZtkcEssayActivity) ActivityRegistry
								.getActivity(FinishZtkcEssayActivity.class);
						if (finishActivity != null) {
							if (activity.selectedType.equals("idsinglepro")) {
								finishActivity.refresh(activity.extraValue, null, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								finishActivity.refresh(null, activity.extraValue, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								finishActivity.refresh(null, null, activity.extraValue, activity.userPaperId);
							}
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsinglepro", activity.extraValue);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultipro", activity.extraValue);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessaypro", activity.extraValue);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), FinishZtkcEssayActivity.class);
							activity.startActivity(intent);
						}
					} else if (activity.activityType.equals("doFenlei")) {
						DoproFenleiEssayActivity fenleiActivity = (DoproFenleiEssayActivity) ActivityRegistry
								.getActivity(DoproFenleiEssayActivity.class);
						if (fenleiActivity != null) {
							if (activity.selectedType.equals("idsinglepro")) {
								fenleiActivity
										.setFenleiIds(activity.singleProFenlei, null, null, activity.fenleiId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								fenleiActivity
										.setFenleiIds(null, activity.multiProFenlei, null, activity.fenleiId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								fenleiActivity
										.setFenleiIds(null, null, activity.essayProFenlei, activity.fenleiId);
							}
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("idfenlei", activity.fenleiId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsingleprofenlei", activity.singleProFenlei);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultiprofenlei", activity.multiProFenlei);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessayprofenlei", activity.essayProFenlei);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproFenleiEssayActivity.class);
							activity.startActivity(intent);
						}
					} else if (activity.activityType.equals("doDagang")) {
						DoproDagangEssayActivity dagangActivity = (DoproDagangEssayActivity) ActivityRegistry
								.getActivity(DoproDagangEssayActivity.class);
						if (dagangActivity != null) {
							if (activity.selectedType.equals("idsinglepro")) {
								dagangActivity.setDagangIds(activity.singleProDagang, null, null, activity.daganId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								dagangActivity.setDagangIds(null, activity.multiProDagang, null, activity.daganId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								dagangActivity.setDagangIds(null, null, activity.essayProDagang, activity.daganId);
							}
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("iddagang", activity.daganId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsingleprodagang", activity.singleProDagang);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultiprodagang", activity.multiProDagang);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessayprodagang", activity.essayProDagang);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), DoproDagangEssayActivity.class);
							activity.startActivity(intent);
						}
					} else if (activity.activityType.equals("syJiucuo")) {
						SyJiucuoEssayActivity syJiucuoActivity = (SyJiucuoEssayActivity) ActivityRegistry
								.getActivity(SyJiucuoEssayActivity.class);
						if (syJiucuoActivity != null) {
							if (activity.selectedType.equals("idsinglepro")) {
								syJiucuoActivity.updateIds(activity.extraValue, null, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idmultipro")) {
								syJiucuoActivity.updateIds(null, activity.extraValue, null, activity.userPaperId);
							}
							if (activity.selectedType.equals("idessaypro")) {
								syJiucuoActivity.updateIds(null, null, activity.extraValue, activity.userPaperId);
							}
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("iduserpaper", activity.userPaperId);
							if (activity.selectedType.equals("idsinglepro")) {
								bundle.putSerializable("idsinglepro", activity.extraValue);
							}
							if (activity.selectedType.equals("idmultipro")) {
								bundle.putSerializable("idmultipro", activity.extraValue);
							}
							if (activity.selectedType.equals("idessaypro")) {
								bundle.putSerializable("idessaypro", activity.extraValue);
							}
							intent.putExtras(bundle);
							intent.setClass(activity.getApplicationContext(), SyJiucuoEssayActivity.class);
							activity.startActivity(intent);
						}
					}
					// This runs for every activityType, including one that matches no branch. So
					// the JiucuoActivity closes after any successful reply that is not a login
					// failure; an exception above skips it.
					activity.finish();
				}
			} catch (Exception e) {
				// An exception while decoding or dispatching is only printed. No toast is shown
				// and the activity is not finished.
				e.printStackTrace();
			}

		} else {
			ExerciseUtils.showToast("请检查网络!", activity.activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		// Transport errors and error statuses show the same network toast as a non-200 success
		// reply.
		ExerciseUtils.showToast("请检查网络!", activity.activity);
	}

}
