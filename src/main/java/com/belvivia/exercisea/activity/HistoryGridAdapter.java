/*
 * Supplies the grid of lishi search strings from FenleiTianjiaActivity.lishiItems. Each cell shows
 * one string, and a click on it re-runs the search with that string through
 * HistoryItemClickListener.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class HistoryGridAdapter extends BaseAdapter {
	
	
	final FenleiTianjiaActivity activity;
	
	HistoryGridAdapter(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// lishiItems must be non-null while this adapter is set on the grid.
		return activity.lishiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.lishiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call; convertView is not reused.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.fenlei_tianjia_sousuo_gridview_item, null);
		TextView idAndName = (TextView) view
				.findViewById(R.id.fenlei_tianjia_sousuo_grid_item);
		idAndName.setText(activity.lishiItems.get(position));
		idAndName.setOnClickListener(new HistoryItemClickListener(this, idAndName));
		return view;

	}
}
