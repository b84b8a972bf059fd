/*
 * Opens the mistake-review screen for a tapped row in SyFragment's block-4 list. If the user's
 * expired flag is "1", the expired dialog is shown instead. The paper id is read from the row's
 * sy_block4_iduserpaper view rather than from the adapter's list. It is passed with activetype
 * "cuoti" to DoproZtlxEssayDoWrongActivity.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class PaperItemClickListener2 implements android.widget.AdapterView.OnItemClickListener{
	final SyFragment fragment;
	
	PaperItemClickListener2(SyFragment paramSyFragment){
		fragment = paramSyFragment;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// equals is called on the flag directly, so fragment.user and its expired flag must be set
		// before any row is clicked, as the login handler does.
		if(fragment.user.getExpiredFlag().equals("1")){
			fragment.showExpiredDialog();
		}else{
			TextView tv0=(TextView)view.findViewById(R.id.sy_block4_listview_userpapertype);
			TextView tv1=(TextView)view.findViewById(R.id.sy_block4_iduserpaper);
			// The id is trimmed because it is read back from the row's displayed text.
			String iduserpaper=tv1.getText().toString().trim();
			System.out.println("iduserpaper:"+iduserpaper);
			Intent i = new Intent();
			Bundle b=new Bundle();
			b.putSerializable("iduserpaper", iduserpaper);//iduserpaper
			b.putSerializable("activetype", "cuoti");//活动类型
			i.putExtras(b);
			i.setClass(fragment.getActivity().getApplicationContext(), DoproZtlxEssayDoWrongActivity.class);
			fragment.startActivity(i);
		}
	}
}
