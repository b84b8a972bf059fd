/*
 * Backs the category list in FenleiDialogFragment3 with the dialog's fenleiList. Each entry is
 * drawn as a row with its id, its name and a checked or unchecked icon chosen by isFenleiSelected.
 */
package com.belvivia.exercisea.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class FenleiListAdapter4 extends BaseAdapter {

	final FenleiDialogFragment3 owner;
	
	FenleiListAdapter4(FenleiDialogFragment3 owner) {
		this.owner = owner;
		
	}

	@Override
	public int getCount() {
		// fenleiList must not be null here; the dialog attaches this adapter only when it is set.
		return owner.fenleiList.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.fenleiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// recycled. Inflation uses the application context.
		View view = View.inflate(owner
				.getActivity().getApplicationContext(),
				R.layout.fenlei_listview_item, null);
		TextView fenleiIdView = (TextView) view
				.findViewById(R.id.fenleilistview_idfenlei);
		TextView fenleiNameView = (TextView) view
				.findViewById(R.id.fenleilistview_fenleiName);
		fenleiIdView.setText(((com.belvivia.exercisea.model.FenleiItem) owner.fenleiList.get(position))
				.getIdFenlei());
		fenleiNameView.setText(((com.belvivia.exercisea.model.FenleiItem) owner.fenleiList.get(position))
				.getFenleiName());
		fenleiNameView.setCompoundDrawablePadding(2);
		Drawable drawableUnchecked = owner.getResources().getDrawable(
				R.drawable.unchecked_grey);
		Drawable drawableChecked = owner.getResources().getDrawable(
				R.drawable.checked_grey);

		// isFenleiSelected scans the activity's link lists each time a row is bound, so the icon
		// matches the lists at the moment the row is drawn.
		if(!owner.isFenleiSelected(((com.belvivia.exercisea.model.FenleiItem) owner.fenleiList.get(position))
				.getIdFenlei())) { 
			// The bounds are set to the minimum size because setCompoundDrawables draws with
			// whatever bounds are already set.
			drawableUnchecked.setBounds(0, 0, drawableUnchecked.getMinimumWidth(),
					drawableUnchecked.getMinimumHeight());
			fenleiNameView.setCompoundDrawables(drawableUnchecked,
					null, null, null);
		} else {
			drawableChecked.setBounds(0, 0, drawableChecked.getMinimumWidth(),
					drawableChecked.getMinimumHeight());
			fenleiNameView.setCompoundDrawables(drawableChecked,
					null, null, null);
		}
		return view;
	}
	
}
