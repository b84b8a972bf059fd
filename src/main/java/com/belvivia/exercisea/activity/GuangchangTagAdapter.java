/*
 * Fills a grid with the strings in SyGuangchangActivity.dajiaList. Each cell gets a
 * GuangchangTagClickListener that runs a search for that cell's text. Count and items are read
 * straight from the list on each call.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class GuangchangTagAdapter extends BaseAdapter {
	final SyGuangchangActivity activity;

	GuangchangTagAdapter(SyGuangchangActivity paramSyGuangchangActivity) {
		activity = paramSyGuangchangActivity;
	}

	public int getCount() {
		return this.activity.dajiaList.size();
	}

	public Object getItem(int position) {
		return this.activity.dajiaList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored.
		View view = View.inflate(this.activity.getApplicationContext(), R.layout.guangchang_gridview_item, null);
		TextView gridTv = (TextView) view.findViewById(R.id.guangchang_grid_item);
		// The element is cast to CharSequence, so dajiaList must hold strings or other
		// CharSequences, or this throws.
		gridTv.setText((CharSequence) this.activity.dajiaList.get(position));
		// The listener keeps this TextView so it can read the tapped tag text when clicked.
		gridTv.setOnClickListener(new GuangchangTagClickListener(this, gridTv));
		return view;
	}
}
