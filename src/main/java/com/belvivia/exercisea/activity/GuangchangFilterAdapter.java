/*
 * Fills a grid with the strings in SyGuangchangActivity.historyList. Each cell gets a
 * GuangchangFilterClickListener that runs a search for that cell's text. Count and item lookups
 * read the list directly, so the grid reflects whatever the list holds at layout time.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class GuangchangFilterAdapter extends BaseAdapter {
	final SyGuangchangActivity activity;

	GuangchangFilterAdapter(SyGuangchangActivity paramSyGuangchangActivity) {
		activity = paramSyGuangchangActivity;
	}

	public int getCount() {
		return this.activity.historyList.size();
	}

	public Object getItem(int position) {
		return this.activity.historyList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored.
		View v = View.inflate(this.activity.getApplicationContext(), R.layout.guangchang_gridview_item, null);
		TextView tv = (TextView) v.findViewById(R.id.guangchang_grid_item);
		// The element is cast to CharSequence, so historyList must hold strings or other
		// CharSequences, or this throws.
		tv.setText((CharSequence) this.activity.historyList.get(position));
		// The listener keeps this TextView so it can read the tapped text when clicked.
		tv.setOnClickListener(new GuangchangFilterClickListener(this, tv));
		return v;
	}
}
