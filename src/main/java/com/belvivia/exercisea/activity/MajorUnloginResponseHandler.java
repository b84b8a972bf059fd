/*
 * Handles the server reply to a major chosen while logged out. On status 200 it saves the major id
 * in preferences and in the application, and stores the subject list parsed from the reply. It
 * then opens the subject picker, refreshes the session id and closes the major dialog.
 */
package com.belvivia.exercisea.activity;

import android.app.DialogFragment;
import android.content.SharedPreferences.Editor;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belvivia.exercisea.utils.ExerciseUtils;

import java.util.ArrayList;

import org.apache.http.Header;

public class MajorUnloginResponseHandler extends AsyncHttpResponseHandler {
    final MajorDialogFragment2 fragment;

    public MajorUnloginResponseHandler(MajorDialogFragment2 majordialogfragment2) {
        this.fragment = majordialogfragment2;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if(statusCode == 200) {
            try {
                String response= new String(responseBody,
						 "utf-8").trim();
				// Mode 0 opens the "majorkemu" preferences as private; commit() writes them
				// synchronously.
				Editor editor = fragment.getActivity()
						.getSharedPreferences("majorkemu", 0).edit();
				editor.putString("idmajor", fragment.idMajor);
				editor.commit();
				System.out.println("majorUnloginDialog idmajor:" + fragment.idMajor);
				fragment.app.setMajorId(fragment.idMajor);
				// The reply body is parsed as a list of Kemu entries, which becomes the
				// application's subject list for the picker shown next.
				ArrayList kemus = fragment.parseMajorXml(response);
				fragment.app.setKemuList(kemus);
				// The picker is shown through this fragment's manager before the dialog is
				// dismissed, while the fragment is still attached.
				DialogFragment newFragment = new KemuPickDialogFragment();
				newFragment.show(fragment.getFragmentManager(),
						"kemuUnloginDialog");
				String JSESSIONID = ExerciseUtils.parseSessionId(response);
				// "0" means the reply carried no session id, so the stored one is kept.
				if (!JSESSIONID.equals("0")) {
					fragment.app.setSessionId(JSESSIONID);
				}
				fragment.dialog.dismiss();
				return;
            }
            catch(Exception e) {
                e.printStackTrace();
                return;
            }
        }
        else {
            ExerciseUtils.showToast("请检查网络!", fragment.activity);
            return;
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request only shows a toast; the major dialog stays open.
        ExerciseUtils.showToast("onFailure!", fragment.activity);
    }
}
