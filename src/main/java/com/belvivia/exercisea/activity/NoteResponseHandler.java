/*
 * Handles the server reply to a request sent from NoteActivity. A reply that contains the
 * login-failure text only shows a credentials toast. Any other reply refreshes the session id and
 * is routed by noteActivity.activityType to one practice screen, which is either updated in place
 * if ActivityRegistry holds it or started afresh with the ids as extras. NoteActivity then
 * finishes. selectedType says which kind of question the id belongs to (single, multi or essay),
 * and so which argument slot or extra key carries it.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ActivityRegistry;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class NoteResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Every value this handler uses comes from here: activityType, selectedType, extraValue,
     * userPaperId, the fenlei and dagang ids, and the activity and app references.
     */
    final NoteActivity noteActivity;
    
    public NoteResponseHandler(NoteActivity noteactivity) {
        this.noteActivity = noteactivity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only status 200 is processed; any other success code just shows the network toast.
        if(statusCode == 200) {
            try {
                String response= new String(responseBody,
						 "utf-8").trim();
                // The check is a substring match, so any reply containing that text counts as a
                // failed login and NoteActivity stays open.
                if(response.contains("登录失败")) {
                    ExerciseUtils.showToast("用户名或密码错误!", noteActivity.activity);
                }
                else {
                    // "0" means the reply carried no session id, so the current one is kept.
                    String JSESSIONID = ExerciseUtils.parseSessionId(response);
                    if(!JSESSIONID.equals("0")) {
                        noteActivity.app.setSessionId(JSESSIONID);
                    }
                    // Each activityType branch follows one pattern. It looks up the running screen
                    // in ActivityRegistry, pushes the new ids into it in place if found, and
                    // otherwise starts it with an Intent whose extras carry the same ids.
                    if(noteActivity.activityType.equals("checkWrong")) {
                        // The registry is asked by class, so the result is cast to that class for
                        // the calls below.
                        DoproZtlxEssayWrongActivity activity = (DoproZtlxEssayWrongActivity)ActivityRegistry.getActivity(DoproZtlxEssayWrongActivity.class);
                        if(activity != null) {
                            // The three selectedType checks are separate ifs, but a single string
                            // can match at most one of them. If none matches, the screen is not
                            // updated, although NoteActivity still finishes below.
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                // setIds takes the single, multi and essay ids, then the user
                                // paper id. Only the slot matching selectedType gets extraValue
                                // and the others get null; for example, selectedType "idmultipro"
                                // with extraValue v calls setIds(null, v, null, userPaperId).
                                activity.setIds(noteActivity.extraValue, null, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.setIds(null, noteActivity.extraValue, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.setIds(null, null, noteActivity.extraValue, noteActivity.userPaperId);
                            }
                        }
                        else {
                            // With no registered screen, a new DoproZtlxEssayWrongActivity is
                            // started. iduserpaper is always set, and the question id goes under
                            // an extra key equal to the selectedType string.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("iduserpaper", noteActivity.userPaperId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsinglepro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultipro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessaypro", noteActivity.extraValue);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), DoproZtlxEssayWrongActivity.class);
                            // The new screen is started before NoteActivity finishes at the end,
                            // so it takes the note screen's place in the back stack.
                            noteActivity.startActivity(intent);
                        }
                    }
                    else if(noteActivity.activityType.equals("doproztlx")) {
                        DoproZtlxEssayActivity activity = (DoproZtlxEssayActivity)ActivityRegistry.getActivity(DoproZtlxEssayActivity.class);
                        if(activity != null) {
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                activity.refresh(noteActivity.extraValue, null, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.refresh(null, noteActivity.extraValue, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.refresh(null, null, noteActivity.extraValue, noteActivity.userPaperId);
                            }
                        }
                        else {
                            // The extras match the checkWrong branch: iduserpaper plus a key named
                            // after selectedType.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("iduserpaper", noteActivity.userPaperId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsinglepro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultipro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessaypro", noteActivity.extraValue);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), DoproZtlxEssayActivity.class);
                            noteActivity.startActivity(intent);
                        }
                    }
                    else if(noteActivity.activityType.equals("doWrong")) {
                        DoproZtlxEssayDoWrongActivity activity = (DoproZtlxEssayDoWrongActivity)ActivityRegistry.getActivity(DoproZtlxEssayDoWrongActivity.class);
                        if(activity != null) {
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                activity.updateSelection(noteActivity.extraValue, null, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.updateSelection(null, noteActivity.extraValue, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.updateSelection(null, null, noteActivity.extraValue, noteActivity.userPaperId);
                            }
                        }
                        else {
                            // This builds the same extras as the other paper-based branches.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("iduserpaper", noteActivity.userPaperId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsinglepro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultipro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessaypro", noteActivity.extraValue);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), DoproZtlxEssayDoWrongActivity.class);
                            noteActivity.startActivity(intent);
                        }
                    }
                    else if(noteActivity.activityType.equals("finishztkc")) {
                        FinishZtkcEssayActivity activity = (FinishZtkcEssayActivity)ActivityRegistry.getActivity(FinishZtkcEssayActivity.class);
                        if(activity != null) {
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                activity.refresh(noteActivity.extraValue, null, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.refresh(null, noteActivity.extraValue, null, noteActivity.userPaperId);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.refresh(null, null, null, noteActivity.userPaperId);
                            }
                        }
                        else {
                            // A new FinishZtkcEssayActivity gets iduserpaper plus the question id
                            // under the selectedType key.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("iduserpaper", noteActivity.userPaperId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsinglepro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultipro", noteActivity.extraValue);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessaypro", noteActivity.extraValue);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), FinishZtkcEssayActivity.class);
                            noteActivity.startActivity(intent);
                        }
                    }
                    else if(noteActivity.activityType.equals("doFenlei")) {
                        DoproFenleiEssayActivity activity = (DoproFenleiEssayActivity)ActivityRegistry.getActivity(DoproFenleiEssayActivity.class);
                        if(activity != null) {
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                activity.setFenleiIds(noteActivity.singleProFenlei, null, null, noteActivity.fenleiId);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.setFenleiIds(null, noteActivity.multiProFenlei, null, noteActivity.fenleiId);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.setFenleiIds(null, null, noteActivity.essayProFenlei, noteActivity.fenleiId);
                            }
                        }
                        else {
                            // The extras here are idfenlei plus a key with "fenlei" appended to
                            // the selectedType string, such as idsingleprofenlei for a single
                            // question.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("idfenlei", noteActivity.fenleiId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsingleprofenlei", noteActivity.singleProFenlei);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultiprofenlei", noteActivity.multiProFenlei);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessayprofenlei", noteActivity.essayProFenlei);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), DoproFenleiEssayActivity.class);
                            noteActivity.startActivity(intent);
                        }
                    }
                    else if(noteActivity.activityType.equals("syNote")) {
                        SyNoteEssayActivity activity = (SyNoteEssayActivity)ActivityRegistry.getActivity(SyNoteEssayActivity.class);
                        if(activity != null) {
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                activity.reload();
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.reload();
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.reload();
                            }
                        }
                        else {
                            // A new SyNoteEssayActivity gets the same category extras as in the
                            // doFenlei branch.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("idfenlei", noteActivity.fenleiId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsingleprofenlei", noteActivity.singleProFenlei);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultiprofenlei", noteActivity.multiProFenlei);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessayprofenlei", noteActivity.essayProFenlei);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), SyNoteEssayActivity.class);
                            noteActivity.startActivity(intent);
                        }
                    }
                    else if(noteActivity.activityType.equals("doDagang")) {
                        DoproDagangEssayActivity activity = (DoproDagangEssayActivity)ActivityRegistry.getActivity(DoproDagangEssayActivity.class);
                        if(activity != null) {
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                activity.setDagangIds(noteActivity.singleProDagang, null, null, noteActivity.daganId);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                activity.setDagangIds(null, noteActivity.multiProDagang, null, noteActivity.daganId);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                activity.setDagangIds(null, null, noteActivity.essayProDagang, noteActivity.daganId);
                            }
                        }
                        else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The extras are iddagang plus a key with "dagang" appended to the
                            // selectedType string, such as idmultiprodagang.
                            bundle.putSerializable("iddagang", noteActivity.daganId);
                            if(noteActivity.selectedType.equals("idsinglepro")) {
                                bundle.putSerializable("idsingleprodagang", noteActivity.singleProDagang);
                            }
                            if(noteActivity.selectedType.equals("idmultipro")) {
                                bundle.putSerializable("idmultiprodagang", noteActivity.multiProDagang);
                            }
                            if(noteActivity.selectedType.equals("idessaypro")) {
                                bundle.putSerializable("idessayprodagang", noteActivity.essayProDagang);
                            }
                            intent.putExtras(bundle);
                            intent.setClass(noteActivity.getApplicationContext(), DoproDagangEssayActivity.class);
                            noteActivity.startActivity(intent);
                        }
                    }
                    // This is reached for every activityType, including one that matches no
                    // branch, so NoteActivity closes whenever the reply is not a login failure and
                    // no exception occurs.
                    noteActivity.finish();
                }
            }
            catch(Exception e) {
                // An exception here, such as one from a null activityType or selectedType, is
                // printed and NoteActivity is left open.
                e.printStackTrace();
                return;
            }
        }
        else {
            // Any success callback with a status other than 200 is treated as a network problem.
            ExerciseUtils.showToast("请检查网络!", noteActivity.activity);
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request only shows a toast and leaves NoteActivity open.
        ExerciseUtils.showToast("请检查网络!", noteActivity.activity);
    }
}
