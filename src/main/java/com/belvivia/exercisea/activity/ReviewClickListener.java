/*
 * Opens GuangchangPingjiaActivity for one row, but only when the review button shows "评价", the
 * label GuangchangAdapter sets when the row's review flag is "0". With any other label the tap
 * does nothing. The row's name is rebuilt and stored in the activity's baseUrl field, and its ids
 * go into phone and sortKey. The name, star string, owner name and release time are then passed as
 * extras.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class ReviewClickListener implements View.OnClickListener{
	final GuangchangAdapter adapter;
	private final TextView pingjiaBtn;
	private final TextView guangchangName;
	private final TextView guangchangName1;
	private final TextView guangchangName2;
	private final TextView guangchangName3;
	private final TextView guangchangOwnuser;
	private final TextView guangchangReleaseTime;
	private final TextView idfenlei;
	private final TextView owndiduser;
	/**
	 * The row's trimmed star string, taken when GuangchangAdapter bound the row. It is not re-read
	 * on click.
	 */
	private final String num;
	ReviewClickListener(GuangchangAdapter targetAdapter,TextView pingjiaBtn,TextView guangchangName,TextView guangchangName1,TextView guangchangName2,TextView guangchangName3,TextView guangchangOwnuser,TextView guangchangReleaseTime,TextView idfenlei,TextView owndiduser,String num){
		this.adapter=targetAdapter;
		this.pingjiaBtn=pingjiaBtn;
		this.guangchangName=guangchangName;
		this.guangchangName1=guangchangName1;
		this.guangchangName2=guangchangName2;
		this.guangchangName3=guangchangName3;
		this.guangchangOwnuser=guangchangOwnuser;
		this.guangchangReleaseTime=guangchangReleaseTime;
		this.idfenlei=idfenlei;
		this.owndiduser=owndiduser;
		this.num=num;
	}
	@Override
	public void onClick(View v) {
				// The trimmed label is compared so that whitespace does not change the outcome.
				String compareString=pingjiaBtn.getText().toString().trim();
				if (compareString.equals("评价")){
					// Same name rule as FoldBtnClickListener: the single view when it is visible,
					// otherwise the three parts joined in order.
					if (guangchangName.getVisibility()==View.VISIBLE){
						adapter.activity.baseUrl=guangchangName.getText().toString();
					} else {
						adapter.activity.baseUrl=guangchangName1.getText().toString()+guangchangName2.getText().toString()+guangchangName3.getText().toString();
					}
					String guangchangOwnUserName=guangchangOwnuser.getText().toString();
					String guangchangRT=guangchangReleaseTime.getText().toString();
					adapter.activity.phone=idfenlei.getText().toString();
					// sortKey is set here but is not put into the extras below.
					adapter.activity.sortKey=owndiduser.getText().toString();
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// The extras carry idfenlei from the phone field and the rebuilt name from
					// baseUrl, under the key "guangchangName".
					bundle.putSerializable("idfenlei", adapter.activity.phone);
					bundle.putSerializable("starnum", num);
					bundle.putSerializable("guangchangName", adapter.activity.baseUrl);
					bundle.putSerializable("ownusername", guangchangOwnUserName);
					bundle.putSerializable("releasetime", guangchangRT);
					intent.putExtras(bundle);
					intent.setClass(adapter.activity.getApplicationContext(), GuangchangPingjiaActivity.class);
					adapter.activity.startActivity(intent);
					}
	}

}
