/*
 * Handles the live existence check fired by PhoneKeyListener by reading the checkPhoneExist
 * element from the reply. A value of "1" turns the input black, clears the hint and sets the
 * dialog's phoneValid flag. Any other value, while the input is non-empty, sets the hint, shows a
 * toast, turns the input red and clears the flag.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import org.apache.http.Header;

public class CheckPhoneResponseHandler2 extends AsyncHttpResponseHandler {

    final AddTuijianPhoneDialog fragment;

    public CheckPhoneResponseHandler2(AddTuijianPhoneDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (statusCode == 200) {
            String result = null;
            try {
                result = new String(response, "utf-8").trim();
                System.out.println(result);
                if (ExerciseUtils.getElementText(result, "checkPhoneExist").equals("1")) {
                    fragment.phoneInput.setTextColor(Color.parseColor("#000000"));
                    fragment.hintView.setText("");
                    fragment.phoneValid = true;
                } else {
                    // If the field has been emptied since the request was sent, a negative reply
                    // leaves the hint, color and flag as they were.
                    if (fragment.phoneInput.getText().toString().trim().length() > 0) {
                        fragment.hintView.setText("该推荐手机号用户或推荐码不存在!");
                        fragment.phoneValid = false;
                        ExerciseUtils.showToast("该推荐手机号用户或推荐码不存在!", fragment.activity);
                        fragment.phoneInput.setTextColor(Color.parseColor("red"));
                    }
                }
            } catch (Exception e) {
                // Exceptions here are only logged, so the dialog's state stays as before.
                e.printStackTrace();
            }
        } else {
            ExerciseUtils.showToast("请检查网络!", fragment.activity);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                  Throwable error) {
        ExerciseUtils.showToast("请检查网络!", fragment.activity);
    }

}
