package com.belvivia.exercisea.activity;

import android.view.View;

import com.loopj.android.a.a_2;
import com.loopj.android.a.u;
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
		if (categoryDialog.inputEditText.getText()!=null)
		{
			String fenleiName = categoryDialog.inputEditText.getText().toString().trim();
			if (fenleiName.length()>=2&&fenleiName.length()<=10)
			{
				a_2 client = new a_2();
				client.a("Cookie", "JSESSIONID=" + categoryDialog.app.getMessage());
				
				u params = new u();
				params.a("phonelogin",categoryDialog.app.getUserInfo().getPhone());
				params.a("pwdlogin", ExerciseUtils.md5(categoryDialog.app.getUserInfo().getPassword()));
				params.a("fenleiName",fenleiName);
				try
				{
					String url = categoryDialog.app.getBaseUrl()+ "user_addfenleiA.do";
					System.out.println("url:"+url);
					client.a(url, params, new ClassifyLoadHandler(categoryDialog));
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
