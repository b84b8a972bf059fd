/*
 * Opens DoproFenleiEssayActivity for one list row when its explain text is tapped, and picks which
 * id to send from the row's fold button label. The label "下载收藏夹" sends the idfenlei text with
 * activityType "Guangchangxiazai". Any other label sends the idfenleidownto text with
 * "Guangchangcheck".
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class ExplainClickListener implements View.OnClickListener{
	final GuangchangAdapter adapter;
	private final TextView foldBtn;
	private final TextView idfenlei;
	private final TextView guangchangIdDownto;
	ExplainClickListener(GuangchangAdapter targetAdapter,TextView foldBtn,TextView idfenlei,TextView guangchangIdDownto){
		this.adapter=targetAdapter;
		this.foldBtn=foldBtn;
		this.idfenlei=idfenlei;
		this.guangchangIdDownto=guangchangIdDownto;
	}
	@Override
	public void onClick(View v) {
		// The label is trimmed so surrounding whitespace does not break the equals check.
		// GuangchangAdapter sets this label from the row's download flag.
		String flag=foldBtn.getText().toString().trim();
		if (flag.equals("下载收藏夹")){
			// The id goes into the activity's shared phone field and is then read back from that
			// field into the extras.
			adapter.activity.phone=idfenlei.getText().toString();
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("idfenlei", adapter.activity.phone);
			bundle.putSerializable("activityType", "Guangchangxiazai");
			intent.putExtras(bundle);
			intent.setClass(adapter.activity.getApplicationContext(), DoproFenleiEssayActivity.class);
			adapter.activity.startActivity(intent);
		} else{
			// Same steps as above, but with the row's idfenleidownto text and a different
			// activityType.
			adapter.activity.phone=guangchangIdDownto.getText().toString();
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("idfenlei", adapter.activity.phone);
			bundle.putSerializable("activityType", "Guangchangcheck");
			intent.putExtras(bundle);
			intent.setClass(adapter.activity.getApplicationContext(), DoproFenleiEssayActivity.class);
			adapter.activity.startActivity(intent);
		}
	}

}
