/*
 * Feeds the majorList of a MajorDialogFragment to a ListView, showing each Major's id and name in
 * a sy_major_listview_item row. The list is read from the fragment on every call.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Major;

class MajorListAdapter extends BaseAdapter {
	final MajorDialogFragment fragment;

	MajorListAdapter(MajorDialogFragment fragment1) {
		this.fragment = fragment1;
	}

	@Override
	public int getCount() {
		return fragment.majorList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.majorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not the major ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated for every position, and convertView is not reused.
		convertView = View.inflate(fragment.getActivity()
				.getApplicationContext(),
				R.layout.sy_major_listview_item, null);
		TextView majorId = (TextView) convertView
				.findViewById(R.id.majorlistview_idmajor);
		TextView majorName = (TextView) convertView
				.findViewById(R.id.majorlistview_majorName);
		// MajorItemClickListener reads this id text back and sends it to the server.
		majorId.setText((((Major) fragment.majorList.get(position)).getMajorId()));
		majorName.setText(((Major) fragment.majorList.get(position)).getMajorName());

		return convertView;
	}

}
