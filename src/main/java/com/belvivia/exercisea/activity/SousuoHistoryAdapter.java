/*
 * Has the same shape as the grid adapter but is backed by activity.dajiaItems and reuses the grid
 * cell layout. Tapping a cell runs a SousuoHistoryItemClickListener with that cell's TextView.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SousuoHistoryAdapter extends BaseAdapter {
	final SySousuoActivity activity;

	SousuoHistoryAdapter(SySousuoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Count and items are read straight from dajiaItems, with no copy kept.
		return activity.dajiaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dajiaItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated on every call with the application context and no parent, ignoring convertView.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.sy_sousuo_gridview_item, null);
		TextView textView = (TextView) view.findViewById(R.id.sy_sousuo_grid_item);
		textView.setText(activity.dajiaItems.get(position));
		textView.setOnClickListener(new SousuoHistoryItemClickListener(this,textView));
		return view;
	}

}
