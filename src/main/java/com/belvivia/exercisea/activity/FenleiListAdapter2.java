/*
 * Adapter behind WrongEssayFenleiDialogFragment's list. Count and rows come straight from the
 * owner's fenleiList on every call. Each row shows the item's id and name, with a grey checked or
 * unchecked icon left of the name. The icon is chosen by the owner's isCollected on that id.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;

class FenleiListAdapter2 extends BaseAdapter {
	final WrongEssayFenleiDialogFragment owner;

	FenleiListAdapter2(WrongEssayFenleiDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// Throws if the owner's fenleiList is null, so the owner must hold a list before this
		// adapter is used.
		return owner.fenleiList.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.fenleiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated per call and convertView is not reused, so every redraw rebuilds
		// the row and its icons.
		View view = View.inflate(owner.getActivity().getApplicationContext(), R.layout.fenlei_listview_item, null);
		TextView idfenlei = (TextView) view.findViewById(R.id.fenleilistview_idfenlei);
		TextView fenleiName = (TextView) view.findViewById(R.id.fenleilistview_fenleiName);
		
		// The id text is placed in the row along with the name, and both come from the same
		// FenleiItem at this position.
		idfenlei.setText(((FenleiItem) owner.fenleiList.get(position)).getIdFenlei());
		fenleiName.setText(((FenleiItem) owner.fenleiList.get(position)).getFenleiName());
		
		fenleiName.setCompoundDrawablePadding(2); //设置字体与drawable左边的偏移量  
		Drawable drawableUnchecked = owner.getResources().getDrawable(R.drawable.unchecked_grey);
		Drawable drawableChecked   = owner.getResources().getDrawable(R.drawable.checked_grey);
		// Collected state is decided per row by the owner at draw time, so the icons reflect the
		// owner's data as of the last redraw.
		if (!owner.isCollected(((FenleiItem) owner.fenleiList.get(position)).getIdFenlei())) {
			// setCompoundDrawables draws using the bounds it is given, so each icon's bounds are
			// set to its minimum size before attaching it.
			drawableUnchecked.setBounds(0, 0, drawableUnchecked.getMinimumWidth(), drawableUnchecked.getMinimumHeight());
			fenleiName.setCompoundDrawables(drawableUnchecked, null, null, null);
		} else {
			drawableChecked.setBounds(0, 0, drawableChecked.getMinimumWidth(), drawableChecked.getMinimumHeight());
			fenleiName.setCompoundDrawables(drawableChecked, null, null, null);
		}
		return view;
	}
}
