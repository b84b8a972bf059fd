/*
 * Feeds the kemuList of a KemuDialogFragment to a ListView, showing each Kemu's id and name in a
 * sy_kemu_listview_item row. The list is read from the fragment on every call, so the next refresh
 * shows any change to that field.
 */
package com.belvivia.exercisea.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.Kemu;

class KemuDialogAdapter extends BaseAdapter {

	final KemuDialogFragment kemuDialog;

	KemuDialogAdapter(KemuDialogFragment kemuFragment) {
		this.kemuDialog = kemuFragment;
	}

	@Override
	public int getCount() {
		return kemuDialog.kemuList.size();
	}

	@Override
	public Object getItem(int position) {
		return kemuDialog.kemuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, not the Kemu ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated for every position, and convertView is not reused.
		convertView = View.inflate(kemuDialog.getActivity()
				.getApplicationContext(), R.layout.sy_kemu_listview_item, null);

		TextView kemuId = (TextView) convertView
				.findViewById(R.id.kemulistview_idkemu);
		TextView kemuName = (TextView) convertView
				.findViewById(R.id.kemulistview_kemuName);

		// Every element must be a Kemu, or this cast throws.
		kemuId.setText(((Kemu) kemuDialog.kemuList.get(position)).getKemuId());
		kemuName.setText(((Kemu) kemuDialog.kemuList.get(position)).getKemuName());

		return convertView;
	}

}
