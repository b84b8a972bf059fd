/*
 * Handles the response of a first-page load for SyGuangchangActivity and rebuilds the screen's
 * list state from it. On HTTP 200 the body is decoded as UTF-8 and checked for the login-failure
 * text, then unescaped and parsed for a session id, items, last page index and two search lists.
 * The page counters are then reset and a new GuangchangAdapter is set. Other statuses and request
 * failures show a network toast. An exception during parsing is only printed, so the screen stays
 * as far as it got.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.commons.lang.StringEscapeUtils;

public class GuangchangLoadHandler extends AsyncHttpResponseHandler {
    final SyGuangchangActivity activity;

    public GuangchangLoadHandler(SyGuangchangActivity anInstance) {
        activity = anInstance;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response;
        if (statusCode == 200) {
            try {
                response = new String(responseBody, "utf-8");
                response = response.trim();
                // A body containing the login-failure text only shows a toast; no list state
                // changes.
                if (response.contains("登录失败")) {
                    ExerciseUtils.showToast("用户名或密码错误!", activity.instance);
                } else {
                    // Only this handler unescapes HTML entities and runs convertBrToNewline before
                    // parsing.
                    response = StringEscapeUtils.unescapeHtml(response.trim());
                    response = ExerciseUtils.convertBrToNewline(response);
                    System.out.println(response);
                    String sessionId = ExerciseUtils.parseSessionId(response);
                    // A session id of "0" is not stored, so the app keeps its previous session id.
                    if (!sessionId.equals("0")) {
                        activity.app.setSessionId(sessionId);
                    }
                    activity.resultList = activity.parseGuangchangItems(response);
                    System.out.println("guangchangs.size:" + activity.resultList.size());
                    // pageSize keeps its old value when lastPageIndex is absent. A non-numeric
                    // value makes parseInt throw, which is caught below after resultList has
                    // already been replaced.
                    if (ExerciseUtils.getElementText(response, "lastPageIndex") != null) {
                        activity.pageSize = Integer.parseInt(ExerciseUtils.getElementText(response, "lastPageIndex"));
                    }
                    // Each first-page load starts again from page 1 with reachedEnd cleared.
                    activity.reachedEnd = false;
                    activity.pageIndex = 1;
                    // On an empty result listAdapter is not replaced and the no-result view is
                    // shown instead.
                    if (activity.resultList.size() == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noResultView.setVisibility(View.VISIBLE);
                    } else {
                        activity.noResultView.setVisibility(View.GONE);
                        activity.listAdapter = new GuangchangAdapter(activity);
                        // more pages left: load them while scrolling
                        if (activity.pageIndex < activity.pageSize) {
                            // E.g. lastPageIndex "3" gives 1 < 3 and attaches the scroll listener,
                            // while "1" attaches none. This code never removes a listener attached
                            // by an earlier load.
                            activity.listView.setOnScrollListener(activity.instance);
                        }
                        activity.listView.setAdapter(activity.listAdapter);
                    }
                    // Sets the list visibility for both branches above.
                    activity.listView.setVisibility(activity.resultList.size() == 0 ? View.GONE : View.VISIBLE);
                    activity.historyBlock.setVisibility(View.GONE);
                    activity.dajiaBlock.setVisibility(View.GONE);
                    // Both search lists come from the same response and are applied by
                    // initAdapters after their blocks are hidden.
                    activity.dajiaList = activity.parseDajiaSearch(response);
                    activity.historyList = activity.parseHistorySearch(response);
                    activity.initAdapters();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ExerciseUtils.showToast("请检查网络!", activity.instance);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ExerciseUtils.showToast("请检查网络!", activity.instance);
    }
}
