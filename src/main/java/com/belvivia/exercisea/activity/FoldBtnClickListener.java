/*
 * Handles taps on a row's fold button. With the label "下载收藏夹", it copies this row's three button
 * views and several field texts into shared fields on SyGuangchangActivity, then shows a
 * GuangchangDownloadDialog. With any other label, it opens DoproFenleiEssayActivity with the row's
 * idfenleidownto id. Every field is assigned before the dialog is shown.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class FoldBtnClickListener implements View.OnClickListener{
	final GuangchangAdapter adapter;
	private final TextView foldBtn;
	private final TextView pingjiaBtn;
	private final TextView reXiazaiBtn;
	private final TextView guangchangOwnuser;
	private final TextView idfenlei;
	private final TextView myPoint;
	private final TextView owndiduser;
	private final TextView guangchangName;
	private final TextView guangchangName1;
	private final TextView guangchangName2;
	private final TextView guangchangName3;
	private final TextView guangchangIdDownto;
	FoldBtnClickListener(GuangchangAdapter targetAdapter,TextView foldBtn,TextView pingjiaBtn,TextView reXiazaiBtn,TextView guangchangOwnuser,TextView idfenlei,TextView myPoint,TextView owndiduser,TextView guangchangName,TextView guangchangName1,TextView guangchangName2,TextView guangchangName3,TextView guangchangIdDownto){
		this.adapter=targetAdapter;
		this.foldBtn=foldBtn;
		this.pingjiaBtn=pingjiaBtn;
		this.reXiazaiBtn=reXiazaiBtn;
		this.guangchangOwnuser=guangchangOwnuser;
		this.idfenlei=idfenlei;
		this.myPoint=myPoint;
		this.owndiduser=owndiduser;
		this.guangchangName=guangchangName;
		this.guangchangName1=guangchangName1;
		this.guangchangName2=guangchangName2;
		this.guangchangName3=guangchangName3;
		this.guangchangIdDownto=guangchangIdDownto;
	}
	@Override
	public void onClick(View v) {
		// The trimmed label is compared with the text GuangchangAdapter sets when the row's
		// download flag is "0".
		String flag=foldBtn.getText().toString().trim();
		if (flag.equals("下载收藏夹")){
			// The activity keeps references to this row's views as firstTab, secondTab and
			// thirdTab. These are live views, so a recycled row can show other data later.
			adapter.activity.firstTab=foldBtn;
			adapter.activity.secondTab=pingjiaBtn;
			adapter.activity.thirdTab=reXiazaiBtn;
			adapter.activity.keyword=guangchangOwnuser.getText().toString();
			adapter.activity.phone=idfenlei.getText().toString();
			adapter.activity.password=myPoint.getText().toString();
			adapter.activity.sortKey=owndiduser.getText().toString();
			// The name is rebuilt from whichever views GuangchangAdapter left visible. That is the
			// single name view when there is no search keyword, and otherwise the three parts
			// joined, e.g. "ab" + "c" + "de" gives "abcde".
			if (guangchangName.getVisibility()==View.VISIBLE){
				adapter.activity.baseUrl=guangchangName.getText().toString();
			} else {
				adapter.activity.baseUrl=guangchangName1.getText().toString()+guangchangName2.getText().toString()+guangchangName3.getText().toString();
			}
			new GuangchangDownloadDialog().show(adapter.activity.getFragmentManager(),"GuangchangXiazaiDialog");
		} else{
			// This branch sends the idfenleidownto text, not idfenlei. The activityType here is
			// "GuangchangCheck".
			adapter.activity.phone=guangchangIdDownto.getText().toString();
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("idfenlei", adapter.activity.phone);
			bundle.putSerializable("activityType", "GuangchangCheck");
			intent.putExtras(bundle);
			intent.setClass(adapter.activity.getApplicationContext(), DoproFenleiEssayActivity.class);
			adapter.activity.startActivity(intent);
		}
	}

}
