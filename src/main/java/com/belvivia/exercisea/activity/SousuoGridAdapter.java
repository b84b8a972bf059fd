/*
 * Shows activity.historyItems as grid cells of plain text. Each cell is wired to a
 * SearchClickListener2 that receives this adapter and the cell's TextView.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SousuoGridAdapter extends BaseAdapter {
	final SySousuoActivity activity;

	SousuoGridAdapter(SySousuoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Count follows historyItems directly. SousuoResponseHandler clears that list and then
		// installs a new adapter instead of notifying this one.
		return activity.historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every cell and convertView is ignored, so each call also
		// builds a new listener and no view is reused.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.sy_sousuo_gridview_item, null);
		TextView textView = (TextView) view.findViewById(R.id.sy_sousuo_grid_item);
		textView.setText(activity.historyItems.get(position));
		textView.setOnClickListener(new SearchClickListener2(this,textView));
		return view;
	}

}
