/*
 * Opens the content screen for a clicked list row, but only when the row's level text is "0"; a
 * click on any other level does nothing. The dagang id and level are read back from the row's own
 * text views, as DagangListAdapter last bound them. The id is passed to SyDagangContentActivity as
 * the "iddagang" extra.
 */
package com.belvivia.exercisea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DagangListItemClickListener implements OnItemClickListener{

	final SyDagangListActivity activity;
	
	DagangListItemClickListener(SyDagangListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	

		TextView iddagang = (TextView)view.findViewById(R.id.sy_dagang_list_iddagang);
		TextView level = (TextView)view.findViewById(R.id.sy_dagang_list_level);
		
		String levelInfo = level.getText().toString();
		
		// A null level was bound as empty text, so such rows fail this test too.
		if(levelInfo.equals("0")){
			String iddagangInfo =  iddagang.getText().toString();

			Intent mainIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("iddagang", iddagangInfo);
			mainIntent.putExtras(bundle);
			mainIntent.setClass(activity.getApplicationContext(), SyDagangContentActivity.class);
			activity.startActivity(mainIntent);		
		
		}
		
	}

}
