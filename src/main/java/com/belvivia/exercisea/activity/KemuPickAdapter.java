/*
 * Feeds the kemuList of a KemuPickDialogFragment to the picker ListView, showing each Kemu's id
 * and name in a sy_kemu_listview_item row. The list is read from the fragment on every call, so
 * the adapter holds no copy of its own.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Kemu;

class KemuPickAdapter extends BaseAdapter {

	final KemuPickDialogFragment pickFragment;

	KemuPickAdapter(KemuPickDialogFragment fragment) {
		this.pickFragment = fragment;
	}

	@Override
	public int getCount() {
		return pickFragment.kemuList.size();
	}

	@Override
	public Object getItem(int position) {
		return pickFragment.kemuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not the Kemu ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated for every position, and convertView is not reused.
		convertView = View.inflate(pickFragment.getActivity()
				.getApplicationContext(), R.layout.sy_kemu_listview_item, null);

		TextView kemuId = (TextView) convertView
				.findViewById(R.id.kemulistview_idkemu);
		TextView kemuName = (TextView) convertView
				.findViewById(R.id.kemulistview_kemuName);

		// KemuPickItemClickListener reads the chosen id back from this text view, so the text must
		// stay the plain Kemu id.
		kemuId.setText(((Kemu) pickFragment.kemuList.get(position)).getKemuId());
		kemuName.setText(((Kemu) pickFragment.kemuList.get(position)).getKemuName());

		return convertView;
	}

}
