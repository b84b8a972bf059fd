/*
 * Supplies the grid of dajia search strings from FenleiTianjiaActivity.dajiaItems. A click on a
 * cell re-runs the search with that string through SearchResultItemClickListener.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;

class SearchResultGridAdapter extends BaseAdapter {

	final FenleiTianjiaActivity activity;

	SearchResultGridAdapter(FenleiTianjiaActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// dajiaItems is filled by SearchResponseHandler on the no-keyword path; it must be
		// non-null while this adapter is attached.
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
		// A new cell is inflated on each call; convertView is not reused.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.fenlei_tianjia_sousuo_gridview_item, null);
		TextView idAndName = (TextView) view
				.findViewById(R.id.fenlei_tianjia_sousuo_grid_item);
		idAndName.setText(activity.dajiaItems.get(position));
		idAndName
				.setOnClickListener(new SearchResultItemClickListener(this, idAndName));
		return view;

	}
}
