/*
 * Supplies rows for SyFragment's block-4 list from a list of LishiItem records. Each row shows the
 * paper name, a type label and the update time, and also carries the paper ids in text views.
 * PaperItemClickListener2 later reads the iduserpaper text back from the clicked row.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.LishiItem;

import java.util.ArrayList;

class ExamPaperAdapter extends BaseAdapter{
	final SyFragment fragment;
	
	public ExamPaperAdapter(SyFragment paramSyFragment, ArrayList<LishiItem> paramArrayList){
		fragment = paramSyFragment;
		papers=paramArrayList;
	}
	/**
	 * This list is raw, so each access in getView casts the element to LishiItem; any other
	 * element type throws ClassCastException.
	 */
	ArrayList papers;
		@Override
		public int getCount() {
			return papers.size();
		}

		@Override
		public Object getItem(int position) {
			return papers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so rows are never
			// recycled.
			View rowView=View.inflate(fragment.getActivity().getApplicationContext(), R.layout.sy_block4_listview_item, null);
			TextView title=(TextView)rowView.findViewById(R.id.sy_block4_listview_title);
			TextView type=(TextView)rowView.findViewById(R.id.sy_block4_listview_userpapertype);
			TextView createtime=(TextView)rowView.findViewById(R.id.sy_block4_listview_time);
			TextView idpaper=(TextView)rowView.findViewById(R.id.sy_block4_idpaper);
			// The iduserpaper text set here is what the item click handler reads to open the
			// paper, so this view must stay in the row layout.
			TextView iduserpaper=(TextView)rowView.findViewById(R.id.sy_block4_iduserpaper);
			idpaper.setText(((LishiItem)papers.get(position)).getIdPaper());
			iduserpaper.setText(((LishiItem)papers.get(position)).getIdUserPaper());
			title.setText(((LishiItem)papers.get(position)).getPaperName());
			String sType=((LishiItem)papers.get(position)).getUserPaperType().trim();
			// The label is picked by substring. A type containing "k" shows 考场. Otherwise a type
			// containing "b" shows 背题, and anything else shows 练习. "kb" counts as "k" because that
			// test runs first.
			if(sType.contains("k")){
				type.setText("考场");
			}else if(sType.contains("b")){
				type.setText("背题");
			}else{
				type.setText("练习");
			}
			String time=((LishiItem)papers.get(position)).getUpdateTime().trim();
			createtime.setText(time);
			// Whichever item sits at position 0 also sets the fragment's mistakeTime text, each
			// time that row is drawn.
			if(position==0){
				fragment.mistakeTime.setText(time);
			}
			return rowView;
		}
}
