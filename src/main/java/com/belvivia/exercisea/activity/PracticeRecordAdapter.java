/*
 * Supplies rows for SyFragment's block-3 list from LishiItem records. Each row shows the paper
 * name, a type label, the update time and the trimmed paper id. Drawing row 0 also copies its time
 * into the fragment's historyTime view.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.LishiItem;

import java.util.ArrayList;

class PracticeRecordAdapter extends BaseAdapter{
	final SyFragment fragment;

	public PracticeRecordAdapter(SyFragment paramSyFragment, ArrayList<LishiItem> paramArrayList){
		fragment = paramSyFragment;
		records=paramArrayList;
	}
	
	/**
	 * This list is raw; getView casts each element to LishiItem, so other element types throw
	 * ClassCastException.
	 */
	ArrayList records;
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored.
		View rowView=View.inflate(fragment.getActivity().getApplicationContext(), R.layout.sy_block3_listview_item, null);
		TextView title=(TextView)rowView.findViewById(R.id.sy_block3_listview_title);
		TextView type=(TextView)rowView.findViewById(R.id.sy_block3_listview_userpapertype);
		TextView idpaper=(TextView)rowView.findViewById(R.id.sy_block3_idpaper);
		TextView createtime=(TextView)rowView.findViewById(R.id.sy_block3_listview_time);
		// getIdPaper is trimmed here, so it must not be null.
		idpaper.setText(((LishiItem)records.get(position)).getIdPaper().trim());
		title.setText(((LishiItem)records.get(position)).getPaperName());
		String sType=((LishiItem)records.get(position)).getUserPaperType().trim();
		// The label is picked by substring in order: "k" gives 考场, then "b" gives 背题, anything
		// else gives 练习. "bk" therefore shows 考场.
		if(sType.contains("k")){
			type.setText("考场");
		}else if(sType.contains("b")){
			type.setText("背题");
		}else{
			type.setText("练习");
		}
		String time=((LishiItem)records.get(position)).getUpdateTime().trim();
		createtime.setText(time);
		// The item at position 0 sets historyTime each time that row is drawn.
		if(position==0){
			fragment.historyTime.setText(time);
		}
		return rowView;
	}

}
