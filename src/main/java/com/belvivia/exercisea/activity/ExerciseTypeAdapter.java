/*
 * Builds one grid cell per entry of SyFragment.block1Titles, with a title and an icon. block1Icons
 * is indexed by the same position, so it must be at least as long as block1Titles. Text colours
 * depend on night mode, and the 真题练习 entry gets its own gold treatment in day mode.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class ExerciseTypeAdapter extends BaseAdapter {
	final SyFragment fragment;
	
	ExerciseTypeAdapter(SyFragment paramSyFragment){
		fragment = paramSyFragment;
	}
	
	public int getCount() {
		return fragment.block1Titles.length;
	}
	@Override
	public Object getItem(int position) {
		return fragment.block1Titles[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=View.inflate(fragment.getActivity().getApplicationContext(), R.layout.sy_block1_item, null);
		TextView tv=(TextView)v.findViewById(R.id.sy_block1_title);
		ImageView iv=(ImageView)v.findViewById(R.id.sy_block1_icon);
		// In night mode only the text colour is set here, so the 真题练习 cell ends up with no icon
		// set by this method.
		if(fragment.app.isNightMode()){
			tv.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			// The ztlx background set in day mode for other titles is replaced at the end by
			// block1Icons[position]. The gold ztlxgold icon survives only for 真题练习.
			if(fragment.block1Titles[position].equals("真题练习")){
				iv.setBackground(fragment.getResources().getDrawable(R.drawable.ztlxgold));
				tv.setTextColor(Color.parseColor("#FFE359"));
			}else{
				iv.setBackground(fragment.getResources().getDrawable(R.drawable.ztlx));
				tv.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
	    tv.setText(fragment.block1Titles[position]);
	    // The empty branch keeps whatever icon 真题练习 already has; every other title takes its icon
	    // from block1Icons.
	    if(fragment.block1Titles[position].equals("真题练习")){
	    	
	    }else{
	    	iv.setBackgroundResource(fragment.block1Icons[position]);
	    }
		return v;
	}

}
