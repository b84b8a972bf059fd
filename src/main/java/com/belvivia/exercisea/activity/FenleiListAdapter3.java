/*
 * Feeds the category list in FenleiDialogFragment2 from the fragment's items list. Each row shows
 * the category id, the name, and a checked or unchecked icon chosen by isCollected.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.FenleiItem;

class FenleiListAdapter3 extends BaseAdapter {

	final FenleiDialogFragment2 fragment;

	FenleiListAdapter3(FenleiDialogFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// items is non-null here, because setupContent installs this adapter only in that case.
		return fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call inflates a fresh row.
		View view = View.inflate(fragment.getActivity().getApplicationContext(),
				R.layout.fenlei_listview_item, null);
		TextView idfenlei = (TextView) view
				.findViewById(R.id.fenleilistview_idfenlei);
		TextView fenleiName = (TextView) view
				.findViewById(R.id.fenleilistview_fenleiName);
		idfenlei
				.setText(((FenleiItem) fragment.items.get(position)).getIdFenlei());
		fenleiName.setText(((FenleiItem) fragment.items.get(position))
				.getFenleiName());
		fenleiName.setCompoundDrawablePadding(2);
		Drawable uncheckedDrawable = fragment.getResources().getDrawable(R.drawable.unchecked_grey);
		Drawable checkedDrawable = fragment.getResources().getDrawable(R.drawable.checked_grey);
		// Each element is cast to FenleiItem; the row gets the checked icon when isCollected finds
		// its id in the activity's current collect entries.
		if(!fragment.isCollected(((FenleiItem) fragment.items.get(position))
				.getIdFenlei())){
		  // The drawable is sized to its minimum width and height, as in
		  // CollectFenleiResponseHandler, so an icon swapped after a tap has the same size as one
		  // drawn here.
		  uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		  fenleiName.setCompoundDrawables(uncheckedDrawable, null, null, null);
		}else{
		  checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		  fenleiName.setCompoundDrawables(checkedDrawable, null, null, null);
	  }
		return view;
	}
}
