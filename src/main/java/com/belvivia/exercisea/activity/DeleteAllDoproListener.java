/*
 * Confirm-button handler that asks the server to delete all of the user's answers. It posts the
 * login fields and, when known, the user paper id to user_delAllDoproA.do, and RedoAllHandler
 * handles the reply.
 */
package com.belvivia.exercisea.activity;

import android.content.DialogInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class DeleteAllDoproListener implements DialogInterface.OnClickListener {
	
	final FinishZtkcEssayActivity owner;
	
	DeleteAllDoproListener(FinishZtkcEssayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Cookie", "JSESSIONID=" + owner.app.getSessionId());
        RequestParams params = new RequestParams();
        params.put("phonelogin", owner.app.getUserInfo().getPhone());
        params.put("pwdlogin", ExerciseUtils.md5(owner.app.getUserInfo().getPassword()));
        
        // With a null userPaperId the parameter is left out rather than sent empty.
        if(owner.userPaperId != null)
        params.put("iduserpaper", owner.userPaperId);
        
        try {
        	 // The URL is written to the activity's url field, replacing whatever it held before.
        	 owner.url = owner.app.getBaseUrl()
                    + "user_delAllDoproA.do";
            System.out.println("url:" + owner.url);
            client.post(owner.url, params, new RedoAllHandler(owner));
            
            
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
