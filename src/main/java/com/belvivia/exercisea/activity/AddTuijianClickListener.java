/*
 * Handles the add button of the referral dialog by checking the entered phone number or referral
 * code, then posting it to the server with the current user's login phone, hashed password and
 * session cookie. The reply goes to AddTuijianResponseHandler. The listener keeps no state of its
 * own and reads the dialog's fields (input, app, activity, current user) directly.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.belvivia.exercisea.utils.ExerciseUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class AddTuijianClickListener implements View.OnClickListener {
    final AddTuijianPhoneDialog fragment;

    AddTuijianClickListener(AddTuijianPhoneDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null text shows the empty-input toast. An empty string is not null, so it falls
        // through to the length check and fails there with length 0.
        if (fragment.phoneInput.getText() != null) {
            String phone = fragment.phoneInput.getText().toString().trim();
            // Only length 11 (phone) or 9 (code) passes. For example, a 10-digit entry shows the
            // length toast and no request is sent.
            if (phone.length() != 11 && phone.length() != 9) {
                ExerciseUtils.showToast("必须是11位的手机号或9位的推荐码!", fragment.activity);
            } else {
                // Rejects self-referral by comparing against the user captured in onCreateDialog,
                // not a freshly read one.
                if (fragment.currentUser.getPhone().equals(phone)) {
                    ExerciseUtils.showToast("推荐手机号不能是用户自己!", fragment.activity);
                } else {
                    AsyncHttpClient client = new AsyncHttpClient();
                    // The session cookie and the phone/password parameters let the server
                    // authorize the change.
                    client.addHeader("Cookie", "JSESSIONID=" + fragment.app.getSessionId());
                    RequestParams params = new RequestParams();
                    params.put("phonelogin", fragment.app.getUserInfo().getPhone());
                    params.put("pwdlogin", ExerciseUtils.md5(fragment.app.getUserInfo()
                            .getPassword()));
                    params.put("phonetuijian", phone);
                    try {
                        String url = fragment.app.getBaseUrl() + "user_addtuijianphoneA.do";
                        System.out.println("url:" + url);
                        // The reply arrives later on the handler, which is the one that closes the
                        // dialog on success.
                        client.post(url, params, new AddTuijianResponseHandler(fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ExerciseUtils.showToast("手机号不能为空!", fragment.activity);
        }
    }
}
