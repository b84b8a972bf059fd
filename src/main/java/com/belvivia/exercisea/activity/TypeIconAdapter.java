/*
 * Builds block-2 grid cells from SyFragment.block2Titles, placing the icon from block2Icons at the
 * same position above each title. block2Icons must be at least as long as block2Titles, since
 * getCount uses the titles' length.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class TypeIconAdapter extends BaseAdapter {
	final SyFragment fragment;
	
	TypeIconAdapter(SyFragment paramSyFragment){
		fragment = paramSyFragment;
	}
	
	public int getCount() {
		return fragment.block2Titles.length;
	}
	@Override
	public Object getItem(int position) {
		return fragment.block2Titles[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored.
		View v=View.inflate(fragment.getActivity().getApplicationContext(), R.layout.sy_block2_item, null);
		TextView tv=(TextView)v.findViewById(R.id.sy_block2_title);
	    Drawable top=fragment.getActivity().getResources().getDrawable(fragment.block2Icons[position]);
	    // The WithIntrinsicBounds variant sizes the drawable itself, so no setBounds call is
	    // needed, unlike setCompoundDrawables.
	    tv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
	    tv.setText(fragment.block2Titles[position]);
		return v;
	}

}
