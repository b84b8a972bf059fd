/*
 * A key listener on the referral input. Whenever the trimmed text is 11 or 9 characters long, it
 * posts the text to the phone-check endpoint and lets CheckPhoneResponseHandler2 update the
 * dialog.
 */
package com.belvivia.exercisea.activity;

import android.view.KeyEvent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class PhoneKeyListener implements View.OnKeyListener {

    final AddTuijianPhoneDialog fragment;

    PhoneKeyListener(AddTuijianPhoneDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int i, KeyEvent event) {
        // Runs on both key-down and key-up. The listener fires before the EditText handles the
        // key, so on key-down the text does not yet include the typed character.
        String phone = fragment.phoneInput.getText().toString().trim();
        Integer num = phone.length();
        if (num == 11 || num == 9) {
            // This check is sent without the session cookie or login parameters.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            if (phone != null) {
                params.put("phone", phone);
            }
            try {
                String url = fragment.app.getBaseUrl() + "user_checkPhoneA.do";
                System.out.println("url:" + url);
                client.post(url, params, new CheckPhoneResponseHandler2(fragment));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the EditText handle the key normally, so typing still works.
        return false;
    }
}
