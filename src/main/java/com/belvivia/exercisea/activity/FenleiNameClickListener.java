/*
 * Opens SyFenleiContentActivity for the clicked category, passing the id text currently shown in
 * the row as the serializable extra "idfenlei".
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

class FenleiNameClickListener implements View.OnClickListener {
	final FenleiAdapter adapter;
	private final TextView idView;
	FenleiNameClickListener(FenleiAdapter adapter, final TextView idfenleiText){
		this.adapter = adapter;
		idView = idfenleiText;
	}
	@Override
	public void onClick(View v) {
		
		//点击分类名，把分类id传给分类内容页
		Intent intent2 = new Intent();   
	    Bundle data=new Bundle();
	    data.putSerializable("idfenlei", idView.getText().toString());
	    intent2.putExtras(data);
	    // The application context only names the target component; the start itself goes through
	    // the activity.
	    intent2.setClass(adapter.activity.getApplicationContext(), SyFenleiContentActivity.class);
	    adapter.activity.startActivity(intent2);
		
	}

}
