/*
 * Click handler for a dialog's add-category button: it checks the typed category name and, if it
 * passes, posts it to the server with the user's login fields, leaving the reply to
 * ClassifyLoadHandler.
 */
package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.belvivia.exercisea.utils.ExerciseUtils;

class AddCategoryClickListener2 implements View.OnClickListener
{

	final AddFenleiDialogFragment2 categoryDialog;
	AddCategoryClickListener2(AddFenleiDialogFragment2 categoryDialog)
	{
		this.categoryDialog = categoryDialog;
	}

	@Override
	public void onClick(View v)
	{
		// A null text does nothing at all, not even a toast.
		if (categoryDialog.inputEditText.getText()!=null)
		{
			String fenleiName = categoryDialog.inputEditText.getText().toString().trim();
			// Length counts after trimming and both bounds are inclusive: "  ab " becomes "ab" (2)
			// and is sent, while an 11-character name only shows the range toast.
			if (fenleiName.length()>=2&&fenleiName.length()<=10)
			{
				AsyncHttpClient client = new AsyncHttpClient();
				// The session cookie, the phone and the MD5 of the password go with the request so
				// the server can tie the category to the user.
				client.addHeader("Cookie", "JSESSIONID=" + categoryDialog.app.getSessionId());
				
				RequestParams params = new RequestParams();
				params.put("phonelogin",categoryDialog.app.getUserInfo().getPhone());
				params.put("pwdlogin", ExerciseUtils.md5(categoryDialog.app.getUserInfo().getPassword()));
				params.put("fenleiName",fenleiName);
				try
				{
					String url = categoryDialog.app.getBaseUrl()+ "user_addfenleiA.do";
					System.out.println("url:"+url);
					client.post(url, params, new ClassifyLoadHandler(categoryDialog));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}else{
				ExerciseUtils.showToast("分类字符数应在2到10之间!", categoryDialog.activity);
			}
		}
	}
}
