/*
 * Binds activity.items to rows showing each dagang entry's code, name, level and counts, reading
 * the list afresh on every call, and indents the code view by level. When a row is created, its
 * code view's inflated layout params are stored in the view's tag. Every bind restores them before
 * indenting, so a recycled row never keeps an earlier item's margin.
 */
package com.belvivia.exercisea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class DagangListAdapter extends BaseAdapter {

	final SyDagangListActivity activity;

	DagangListAdapter(SyDagangListActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { 
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.sy_dagang_list_listview_item, null);
			// The params are saved once per inflated row, and the restore step below relies on
			// every row having passed through here.
			View codeView = convertView.findViewById(R.id.sy_dagang_list_code);
			codeView.setTag(codeView.getLayoutParams());
		} 

		TextView code = (TextView) convertView.findViewById(R.id.sy_dagang_list_code);
		TextView doNum = (TextView) convertView.findViewById(R.id.sy_dagang_list_donum);
		TextView iddagang = (TextView) convertView.findViewById(R.id.sy_dagang_list_iddagang);
		TextView level =(TextView)convertView.findViewById(R.id.sy_dagang_list_level);
		TextView name = (TextView)convertView.findViewById(R.id.sy_dagang_list_name);
		TextView proNum =(TextView)convertView.findViewById(R.id.sy_dagang_list_pronum);
		TextView wrongNum = (TextView)convertView.findViewById(R.id.sy_dagang_list_wrongnum);
		
		code.setText(activity.items.get(position).getCode());
		// The count texts are set only when a wrong count exists, and with doNum "3" the middle
		// view reads "/3/". Otherwise all three are set to null, which a TextView shows as empty.
		if(activity.items.get(position).getWrongNum()!= null){
			doNum.setText("/"+activity.items.get(position).getDoNum()+"/");
			proNum.setText(activity.items.get(position).getProNum());
			wrongNum.setText(activity.items.get(position).getWrongNum());
		}else{
			doNum.setText(null);
			proNum.setText(null);
			wrongNum.setText(null);
		}
		
		iddagang.setText(activity.items.get(position).getIdDagang());
		level.setText(activity.items.get(position).getLevel());
		name.setText(activity.items.get(position).getDagangName());
		
		// These params are built from the code view's params as they stand before the restore.
		// They are applied only when the level matches one of the cases below.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(code.getLayoutParams());
		
		// Indent the code according to its level
		code.setLayoutParams((ViewGroup.LayoutParams) code.getTag());
		if(activity.items.get(position).getLevel()!=null){
			if(activity.items.get(position).getLevel().equals("5")){
				// Left margins are in pixels: level "5" gives 5, "4" gives 8, "3" gives 11, "1"
				// gives 14 and "0" gives 20.
				layoutParams.setMargins(5, 0, 0, 0);   
				code.setLayoutParams(layoutParams);
			}			
			if(activity.items.get(position).getLevel().equals("4")){
				layoutParams.setMargins(8, 0, 0, 0);   
				code.setLayoutParams(layoutParams);	
			}		
			if(activity.items.get(position).getLevel().equals("3")){
				layoutParams.setMargins(11, 0, 0, 0);   
				code.setLayoutParams(layoutParams);
			}
			if(activity.items.get(position).getLevel().equals("1")){
				layoutParams.setMargins(14, 0, 0, 0);   
				code.setLayoutParams(layoutParams);
			}
			if(activity.items.get(position).getLevel().equals("0")){
				layoutParams.setMargins(20, 0, 0, 0);   
				code.setLayoutParams(layoutParams);
			}
		}
		
		return convertView;
	}

}
